/*
 * Lists the user's feedback 20 entries a page from Urls.COMMENT, using the page counter p. "get"
 * loads page 1, "add" appends the next page when the list scrolls to its end, and "submit" posts
 * the box's text. Every successful reply carries a "data" array: "add" appends it and the other
 * two replace the list, so a submit's reply is treated as page one. Each reply's size decides
 * whether more pages are offered.
 */
package com.evrivo.www.ui.service;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈: the user's feedback with customer service's replies, 20 a page, and a new one sent from the box above.
 */
public class FeedBackListActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MQuery mq;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * p is the 1-based number of the last page requested and is shared by initial load, load-more
     * and submit.
     */
    private int p;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("意见反馈");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_submit).clicked(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the content as its title and, below it, the time followed by either a
        // waiting note or the reply.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_orders_record, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                String reply = item.getString("reply");
                helper.setText(R.id.tv_record_title, item.getString("content"))
                        .setText(R.id.tv_record_time, item.getString("time") + (reply.equals("") ? "  等待回复" : "\n客服回复：" + reply));
            }
        };
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the end of the
        // list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        mq.okRequest().setParams2(map).setFlag("get").byPost(Urls.COMMENT, this);
    }

    @Override
    public void onLoadMoreRequested() {
        // p is raised before the request, so page 2 is asked for after page 1, and so on.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        mq.okRequest().setParams2(map).setFlag("add").byPost(Urls.COMMENT, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_submit:
                if (mq.id(R.id.ed_content).getTirmText().equals("")) {
                    T.showMessage(this, "请输入反馈内容");
                    break;
                }
                // p goes back to 1 because the submit reply replaces the list as page one, so the
                // next load-more asks for page 2.
                p = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("content", mq.id(R.id.ed_content).getTirmText());
                mq.okRequest().setParams2(map).setFlag("submit").showDialog(true).byPost(Urls.COMMENT, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            // Only a failed "add" resets the load-more footer; failed "get" and "submit" replies
            // leave the list as it was.
            if (flag.equals("add")) {
                adapter.loadMoreFail();
            }
            return;
        }
        JSONObject json = JSONObject.parseObject(result);
        List<JSONObject> list = JSON.parseArray(json.getJSONArray("data").toJSONString(), JSONObject.class);
        if (flag.equals("add")) {
            adapter.addData(list);
        } else {
            adapter.setNewData(list);
        }
        // The box is cleared only after a successful submit, so a failed one keeps the text for
        // another try.
        if (flag.equals("submit")) {
            mq.id(R.id.ed_content).text("");
            T.showMessage(this, json.getString("msg"));
        }
        // A short page means the last page. For 45 entries the pages hold 20, 20 and 5, and the
        // third ends loading. A page of exactly 20 allows one more request, which may come back
        // empty and then ends.
        if (list.size() < 20) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
