/*
 * Shows the user's commission totals and links to the Alipay binding, rules and withdrawal
 * screens. initData creates the MQuery helper and wires the clicks, then initView posts one
 * request tagged "get". onAccessComplete matches that flag and writes four amount fields from the
 * reply's data object. getData depends on mq already existing, so it must not run before initData.
 */
package com.evrivo.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.person.AlipayDetailsActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

public class CommissionActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private LinearLayout ly;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commission);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.alipay).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.title).text("我的佣金");
        mq.id(R.id.rule).clicked(this);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The endpoint takes no parameters, but the empty map is still passed to setParams2.
        mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.mall.example/?act=fxapi&ctrl=wdyj", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay:
                // An empty stored "alipay" value means no account is bound, so the binding screen
                // opens with request code 11. Otherwise the details screen opens.
                if(SPUtils.getPrefString(this,"alipay","").equals("")){
                    Intent intent2 = new Intent(this, BindAlipayActivity.class);
                    intent2.putExtra("title","绑定支付宝");
                    intent2.putExtra("bind_type","1");
                    startActivityForResult(intent2,11);
                }else {
                    startActivity(new Intent(this,AlipayDetailsActivity.class));
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rule:
                Intent intent = new Intent(this, WebActivity.class);
                // The rules page opens in the in-app WebActivity through its "url" extra.
                intent.putExtra("url", "http://www.mall.example/?mod=wap&act=help&ctrl=fenxiao");
                startActivity(intent);
                break;
            case R.id.go:
                Intent in=new Intent(this, WithdrawalActivity.class);
                in.putExtra("type","2");
                startActivity(in);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get")) {
                // Only a reply that isSuccess3 accepts is read.
                if (NetResult.isSuccess3(this, success, object, error)) {
                    // If the reply lacks a data object, fastjson returns null here and the
                    // getString calls throw. The catch below logs it, and none of the fields are
                    // written.
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    mq.id(R.id.wait_money).text(data.getString("ddz_commission"));
                    mq.id(R.id.success_money).text(data.getString("success_commission"));
                    mq.id(R.id.freedom_money).text(data.getString("ky_commission"));
                    mq.id(R.id.balance_money).text(data.getString("wjs_commission"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
