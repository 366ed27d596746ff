/*
 * Shows the user's earnings records in a paged list filtered by a row of tabs. initData builds the
 * adapter with its empty view and load-more hook, then initView adds the tabs, preselecting the
 * one that matches the incoming type, and loads page one. Tab changes and load-more post to the
 * same endpoint: "get" replaces the list from page 1, and "add" appends the next page.
 * onAccessComplete routes the parsed array by that flag, and both requests read the shared type
 * and page fields, so these must be set before each call.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收益记录: the user's earnings records, a tab a kind (extra "p": "0" all, "1" income, "2" spending, "3"
 * withdrawals), 20 a page.
 */
public class EarningRecordActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener, TabLayout.OnTabSelectedListener {
    /**
     * Tab order matters because a tab's index, as a string, is the "type" sent: the third tab
     * sends "2".
     */
    private static final String[] TYPES = {"全部", "收入", "消费", "提现"};
    private MQuery mq;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private String type;
    private int p;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_earning_record);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("收益记录");
        mq.id(R.id.back).clicked(this);
        // A missing extra falls back to "0", the first tab.
        type = getIntent().getStringExtra("p") == null ? "0" : getIntent().getStringExtra("p");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; each row shows the record's "str", "time" and "money" values
        // as strings.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_orders_record, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_record_title, item.getString("str"))
                        .setText(R.id.tv_record_time, item.getString("time"))
                        .setText(R.id.tv_record_value, item.getString("money"));
            }
        };
        // Shown by the adapter whenever the list is empty, for example when a "get" answer has no
        // records.
        TextView empty = new TextView(this);
        empty.setText("暂无记录");
        empty.setPadding(0, 48, 0, 48);
        empty.setGravity(Gravity.CENTER);
        adapter.setEmptyView(empty);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_record_type);
        for (int i = 0; i < TYPES.length; i++) {
            // The second argument preselects the tab whose index equals type. The listener is
            // added only after this loop, so the preselection does not fire onTabSelected, and
            // initView loads the first page itself.
            tabs.addTab(tabs.newTab().setText(TYPES[i]), String.valueOf(i).equals(type));
        }
        tabs.addOnTabSelectedListener(this);
        getData();
    }

    private void getData() {
        // Each first load or tab change restarts paging from page 1.
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams2(map).setFlag("get").byPost(Urls.EARNINGRECORD, this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before asking for it: after the first page p becomes 2.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams2(map).setFlag("add").byPost(Urls.EARNINGRECORD, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // On a failed "add", the adapter is told the load failed so its footer can retry; a failed
        // "get" leaves the list as it was.
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            if (flag.equals("add")) {
                adapter.loadMoreFail();
            }
            return;
        }
        List<JSONObject> list = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(), JSONObject.class);
        if (flag.equals("get")) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // A page shorter than 20 is the last one. For example, answers of 20 and then 7 rows end
        // load-more after the second. A last page of exactly 20 leads to one more request, which
        // returns fewer rows and ends it.
        if (list.size() < 20) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab's position becomes the new type, and the list reloads from page 1.
        type = String.valueOf(tab.getPosition());
        getData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
