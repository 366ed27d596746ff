/*
 * Runs the paging for a subclass: initView asks for page 1, and each answer goes through rows() to
 * become the page's items. Page 1 creates the adapter through newAdapter and hooks up load-more;
 * later pages are appended. The adapter's load-more callback asks for p + 1, and a page shorter
 * than 20 rows ends loading. mq is built in initData before any request, and the subclass hooks
 * use it.
 */
package com.evrivo.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.List;

/**
 * A pane of SpreadDetailActivity (InvitedVipFragment, MyOrderDetailFragment): a list of the signed-in user's,
 * 20 a page, the next page when it is scrolled to its end. The request's flag is its page.
 */
public abstract class SpreadListFragment<T> extends BaseFragment implements OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    protected MQuery mq;
    private RecyclerView recycler;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * p is the last page that answered successfully; onLoadMoreRequested asks for p + 1.
     */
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

    /** Asks for a page, with the page as the flag. */
    protected abstract void getData(int page);

    /** The rows of a page's answer. */
    protected abstract List<T> rows(JSONObject answer, int page);

    protected abstract BaseQuickAdapter<T, BaseViewHolder> newAdapter(List<T> list);

    @Override
    public void onLoadMoreRequested() {
        getData(p + 1);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(getActivity(), isSuccess, result, e)) {
            // adapter stays null until page 1 succeeds, so a failed first load has no load-more
            // state to mark as failed.
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            return;
        }
        // Flags come from getData as page numbers; a non-numeric flag would throw
        // NumberFormatException here.
        p = Integer.parseInt(flag);
        List<T> list = rows(JSONObject.parseObject(result), p);
        // Page 1 makes a fresh adapter and attaches load-more; later pages append to the adapter
        // and close the load in progress.
        if (p == 1) {
            adapter = newAdapter(list);
            adapter.setOnLoadMoreListener(this, recycler);
            recycler.setAdapter(adapter);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        // A short page ends loading; for example, 20 rows leave it open, while 13 rows call
        // loadMoreEnd so no further page is asked for.
        if (list.size() < 20) {
            adapter.loadMoreEnd();
        }
    }
}
