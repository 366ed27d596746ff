/*
 * Shows the earnings summary. initData sets the title bar, a gray size-12 link on the right and
 * the back click, and initView posts the myEaring request, so mq has to exist before initView
 * runs. The reply fills the headline text and total from strTop and earingsSum. It also turns
 * earingTotal into SuperWallet rows for a new MeEarningAdapter on the list view.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.MeEarningAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.SuperWallet;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收益的页面
 */
public class MeEarningActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Only read in getData. With its initial false value, the request goes out with
     * showDialog(false).
     */
    private boolean is_refresh =false;
    private MeEarningAdapter adapter;
    private List<SuperWallet> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_earning);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的收益");
        mq.id(R.id.right).text("收益记录").textColor(getResources().getColor(R.color.gray2)).settextsise(12.0F).clicked(this).visibility(View.VISIBLE);
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).
                    byPost("https://www.shop-api.example/?mod=super&act=appMember&ctrl=myEaring", MeEarningActivity.this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").
                    byPost("https://www.shop-api.example/?mod=super&act=appMember&ctrl=myEaring", MeEarningActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                Intent intent = new Intent(this, EarningRecordActivity.class);
                // The "p" extra is fixed at "0" when the records screen is opened from here.
                intent.putExtra("p", "0");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;


        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Only the "get" reply is handled, and only after NetResult.isSuccess3 accepts it. A
        // failed reply leaves the previous figures and list in place.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                JSONArray jsarr=data.getJSONArray("earingTotal");
                mq.id(R.id.tv_total_str).text(data.getString("strTop"));
                mq.id(R.id.tv_total_money).text(data.getString("earingsSum"));
                list = JSON.parseArray(jsarr.toJSONString(), SuperWallet.class);
                // Each successful reply builds a new adapter instead of updating the old one.
                adapter = new MeEarningAdapter(this, list);
                mq.id(R.id.list).adapter(adapter);
            }
        }

    }
}
