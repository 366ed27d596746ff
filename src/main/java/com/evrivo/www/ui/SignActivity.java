/*
 * Shows the daily sign-in screen. getData posts two requests: "data" fetches the streak, points,
 * rule and today's state, and "detail" fetches the first page of sign records. onAccessComplete
 * tells the two answers apart by their flag. The sign button starts disabled and is enabled only
 * when a "data" answer says today is not yet signed. Tapping it posts a "sign" request, and that
 * answer shows the server's message and calls getData again, so the streak, points, button and
 * list all refresh from the server.
 */
package com.evrivo.www.ui;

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

/**
 * 每日签到: the days signed in a row, the user's points, today's sign (once a day) and the latest signs.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("每日签到");
        mq.id(R.id.back).clicked(this);
        // Stays disabled until the first "data" answer arrives, so no sign can be sent before the
        // screen knows whether today is already signed.
        mq.id(R.id.btn_sign).clicked(this).enabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each record row shows the item's str, time and jf fields. The list starts empty and is
        // filled by the "detail" answer.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_orders_record, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_record_title, item.getString("str"))
                        .setText(R.id.tv_record_time, item.getString("time"))
                        .setText(R.id.tv_record_value, item.getString("jf"));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        // Both requests go out together and may answer in either order. Each branch in
        // onAccessComplete updates only its own views, so the order does not matter.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("data").byPost(Urls.SIGN_DATA, this);
        HashMap<String, String> map = new HashMap<>();
        // Only page 1 of the records is requested; no later page is asked for here.
        map.put("p", "1");
        mq.okRequest().setParams2(map).setFlag("detail").byPost(Urls.SIGN_DETAIL, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_sign:
                mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("sign").showDialog(true).byPost(Urls.SIGN_OPERATE, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // On a failed call isSuccess3 decides what the user sees, and nothing on the screen
        // changes.
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        JSONObject json = JSONObject.parseObject(result);
        if (flag.equals("data")) {
            JSONObject data = json.getJSONObject("data");
            mq.id(R.id.tv_sign_days).text("已连续签到" + data.getString("days") + "天");
            mq.id(R.id.tv_sign_points).text("我的积分：" + data.getString("jf"));
            mq.id(R.id.tv_sign_rule).text(data.getString("rule"));
            // An is_sign of "1" means today is signed, so the button is greyed and disabled. Any
            // other value enables it with next_jf, the points the next sign gives.
            if (data.getString("is_sign").equals("1")) {
                mq.id(R.id.btn_sign).text("今日已签到").enabled(false).background(R.drawable.pink_btn_off);
            } else {
                mq.id(R.id.btn_sign).text("签到领" + data.getString("next_jf") + "积分").enabled(true).background(R.drawable.pink_btn);
            }
        } else if (flag.equals("detail")) {
            // setNewData replaces the rows rather than appending, so the getData call after a sign
            // does not duplicate them.
            adapter.setNewData(JSON.parseArray(json.getJSONArray("data").toJSONString(), JSONObject.class));
        } else if (flag.equals("sign")) {
            T.showMessage(this, json.getString("msg"));
            getData();
        }
    }
}
