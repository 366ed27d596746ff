package com.evrivo.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InvitedVipAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.InvitedVip;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * SpreadDetailActivity's pane of invited members: the group of argument "pos" (its row in the invite rewards, 0
 * when absent), 20 a page. Its answer also fills the screen's title and the two lines above the panes.
 */
public class InvitedVipFragment extends BaseFragment implements OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    private MQuery mq;
    private RecyclerView recycler;
    private InvitedVipAdapter adapter;
    private String pos = "0";
    private int p = 1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_spread_list, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        if (getArguments() != null) {
            pos = getArguments().getString("pos");
        }
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initView() {
        getData(1);
    }

    private void getData(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", pos);
        map.put("p", page + "");
        mq.okRequest().setParams2(map).setFlag(page + "").byPost(Urls.INVITED_VIP, this);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(p + 1);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(getActivity(), isSuccess, result, e)) {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            return;
        }
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        List<InvitedVip> list = JSON.parseArray(data.getJSONArray("list").toJSONString(), InvitedVip.class);
        p = Integer.parseInt(flag);
        if (p == 1) {
            SpreadDetailActivity.mTvTitle.setText(data.getString("title"));
            SpreadDetailActivity.mTvInvitedOne.setText(data.getString("str_one"));
            SpreadDetailActivity.mTvInvitedTwo.setText(data.getString("str_two"));
            adapter = new InvitedVipAdapter(getActivity(), R.layout.item_invited_vip, list);
            adapter.setOnLoadMoreListener(this, recycler);
            recycler.setAdapter(adapter);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        if (list.size() < 20) {
            adapter.loadMoreEnd();
        }
    }
}
