package com.evrivo.www.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InvitedVipAdapter;
import com.evrivo.www.enty.InvitedVip;
import com.evrivo.www.network.Urls;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;

import java.util.HashMap;
import java.util.List;

/**
 * SpreadDetailActivity's pane of invited members: the group of argument "pos" (its row in the invite rewards, 0
 * when absent), 20 a page. Its answer also fills the screen's title and the two lines above the panes.
 */
public class InvitedVipFragment extends SpreadListFragment<InvitedVip> {

    private String pos = "0";

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            pos = getArguments().getString("pos");
        }
    }

    @Override
    protected void getData(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", pos);
        map.put("p", page + "");
        mq.okRequest().setParams2(map).setFlag(page + "").byPost(Urls.INVITED_VIP, this);
    }

    @Override
    protected List<InvitedVip> rows(JSONObject answer, int page) {
        JSONObject data = answer.getJSONObject("data");
        // The screen may be gone (getActivity() null) when a late answer comes.
        if (page == 1 && getActivity() != null) {
            ((SpreadDetailActivity) getActivity()).mTvTitle.setText(data.getString("title"));
            ((SpreadDetailActivity) getActivity()).mTvInvitedOne.setText(data.getString("str_one"));
            ((SpreadDetailActivity) getActivity()).mTvInvitedTwo.setText(data.getString("str_two"));
        }
        return JSON.parseArray(data.getJSONArray("list").toJSONString(), InvitedVip.class);
    }

    @Override
    protected BaseQuickAdapter<InvitedVip, BaseViewHolder> newAdapter(List<InvitedVip> list) {
        return new InvitedVipAdapter(getActivity(), R.layout.item_invited_vip, list);
    }
}
