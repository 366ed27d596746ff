/*
 * Shows a paged list of the user's withdrawal records, fetched by POST. initData builds the MQuery
 * helper and the list adapter and registers the fragment for load-more. initView resets the page
 * to 1 and requests with flag "get", and each load-more raises the page and requests with "more".
 * onAccessComplete uses that flag to replace or append, and the page's size to tell the adapter
 * whether more may follow. request and the callback use mq and adapter, so initData has to run
 * before initView.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录, the second tab of CommissionFragment: the user's commission withdrawals (amount, time,
 * state), 20 to a page.
 */
public class WithDrawFragment extends BaseFragment implements OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String URL = Urls.MAINURL + "?act=fxapi&ctrl=txjl";
    private View view;
    private MQuery mq;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Current page number, starting at 1 and sent as the "p" parameter.
     */
    private int p;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_withdraw, null) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // JSONObject.getString returns null for a missing key, which this concatenation
                // would show as "¥null".
                helper.setText(R.id.tv_money, "¥" + item.getString("money"));
                helper.setText(R.id.tv_time, item.getString("time"));
                helper.setText(R.id.tv_status, item.getString("status"));
            }
        };
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        p = 1;
        request("get");
    }

    @Override
    public void onLoadMoreRequested() {
        p++;
        request("more");
    }

    private void request(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag(flag).byPost(URL, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(getActivity(), isSuccess, result, e)) {
            // Only a failed load-more resets the footer; a failed first load leaves the list as it
            // was.
            if (flag.equals("more")) {
                adapter.loadMoreFail();
            }
            return;
        }
        // The data array is written back to JSON text and parsed again into a list of JSONObject
        // rows.
        List<JSONObject> page = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(), JSONObject.class);
        if (flag.equals("get")) {
            adapter.setNewData(page);
            // The empty view depends only on the first page, since appended pages never reach this
            // branch.
            mq.id(R.id.tv_empty).visibility(page.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            adapter.addData(page);
        }
        // A page of fewer than 20 is the last.
        if (page.size() < 20) {
            // Example: 45 records arrive as pages of 20, 20 and 5, and the page of 5 ends loading;
            // with exactly 40, a third request returns 0 rows before loading ends.
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
