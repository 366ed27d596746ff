/*
 * Fills SpreadListFragment's three hooks: it asks for one page of orders with the page as flag,
 * parses the data array into MyOrderDetail rows, and wraps them in MyOrderDetailAdapter.
 */
package com.evrivo.www.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.adapter.MyOrderDetailAdapter;
import com.evrivo.www.enty.MyOrderDetail;
import com.evrivo.www.network.Urls;

import java.util.HashMap;
import java.util.List;

/**
 * SpreadDetailActivity's pane of orders: the orders of the invited members and what each deposits for the user,
 * 20 a page.
 */
public class MyOrderDetailFragment extends SpreadListFragment<MyOrderDetail> {

    @Override
    protected void getData(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        // SpreadListFragment parses the flag back into the page that answered, so the flag must
        // stay the bare page number.
        mq.okRequest().setParams2(map).setFlag(page + "").byPost(Urls.MY_ORDER_DETAIL, this);
    }

    @Override
    protected List<MyOrderDetail> rows(JSONObject answer, int page) {
        // Here data is the array itself, unlike InvitedVipFragment's data.list, and page is
        // unused; a missing data array throws on toJSONString.
        return JSON.parseArray(answer.getJSONArray("data").toJSONString(), MyOrderDetail.class);
    }

    @Override
    protected BaseQuickAdapter<MyOrderDetail, BaseViewHolder> newAdapter(List<MyOrderDetail> list) {
        return new MyOrderDetailAdapter(getActivity(), R.layout.item_my_order_detail, list);
    }
}
