/*
 * Shows four distribution income figures on one screen. initView posts a single request with no
 * parameters to Urls.dis_income, and onAccessComplete copies money0 to money3 from the response's
 * data object into the views tv_money0 to tv_money3.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;

/**
 * 收益统计: the distribution income of today (money0, which DistributionActivity also shows),
 * yesterday, this month and in all (Urls.dis_income).
 */
public class IncomeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("收益统计");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // This is the screen's only request, so onAccessComplete does not check its flag.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("get").byPost(Urls.dis_income, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // A response rejected by NetResult.isSuccess3 leaves the views as they were; the amounts
        // appear exactly as the strings the server sends, with no formatting.
        if (NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            mq.id(R.id.tv_money0).text(data.getString("money0"));
            mq.id(R.id.tv_money1).text(data.getString("money1"));
            mq.id(R.id.tv_money2).text(data.getString("money2"));
            mq.id(R.id.tv_money3).text(data.getString("money3"));
        }
    }
}
