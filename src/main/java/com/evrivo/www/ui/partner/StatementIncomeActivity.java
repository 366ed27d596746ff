/*
 * Shows the partner's total income and a list of income entries. initData builds the list and its
 * adapter, and initView then posts one request with no parameters to Urls.STATEMENTINCOME.
 * onAccessComplete fills the total label and the list from the reply's "data" object. initView
 * uses mq, which initData creates, so initData must run first.
 */
package com.evrivo.www.ui.partner;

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
import com.evrivo.www.enty.SeveEaring;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;

/**
 * 收益报表: the partner's promotion income in all and month by month (Urls.STATEMENTINCOME).
 */
public class StatementIncomeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private BaseQuickAdapter<SeveEaring, BaseViewHolder> adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statement_income);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("收益报表");
        mq.id(R.id.back).clicked(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with no data, so the list stays empty until the reply arrives.
        adapter = new BaseQuickAdapter<SeveEaring, BaseViewHolder>(R.layout.item_statement_income, null) {
            @Override
            protected void convert(BaseViewHolder helper, SeveEaring item) {
                helper.setText(R.id.tv_time, item.getEaringTime());
                // The amount is shown exactly as the reply gives it, after a ¥ sign, with no
                // rounding or formatting.
                helper.setText(R.id.tv_money, "¥" + item.getEaringMoney());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // This screen sends only this one request, so the "get" flag is never checked in the
        // callback.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("get").byPost(Urls.STATEMENTINCOME, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (NetResult.isSuccess3(this, isSuccess, result, e)) {
            // The reply is read as {"data":{"sum":…,"list":[…]}}; fastjson maps each list entry
            // onto SeveEaring by field name.
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            mq.id(R.id.tv_sum).text("¥" + data.getString("sum"));
            // setNewData replaces the whole list, so a repeated reply shows fresh entries and
            // never duplicates them.
            adapter.setNewData(JSON.parseArray(data.getJSONArray("list").toJSONString(), SeveEaring.class));
        }
    }
}
