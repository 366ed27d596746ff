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
import com.evrivo.www.adapter.MyOrderDetailAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.MyOrderDetail;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * SpreadDetailActivity's pane of orders: the orders of the invited members and what each deposits for the user,
 * 20 a page.
 */
public class MyOrderDetailFragment extends BaseFragment implements OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    private MQuery mq;
    private RecyclerView recycler;
    private MyOrderDetailAdapter adapter;
    private int p = 1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_spread_list, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initView() {
        getData(1);
    }

    private void getData(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        mq.okRequest().setParams2(map).setFlag(page + "").byPost(Urls.MY_ORDER_DETAIL, this);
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
        List<MyOrderDetail> list = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(),
                MyOrderDetail.class);
        p = Integer.parseInt(flag);
        if (p == 1) {
            adapter = new MyOrderDetailAdapter(getActivity(), R.layout.item_my_order_detail, list);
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
