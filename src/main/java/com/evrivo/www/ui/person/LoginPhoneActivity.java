/*
 * Binds a phone number to an account that has just logged in without one. The token comes from the
 * launching Intent. The get-code button checks the typed number and then requests an SMS code.
 * next sends the token, number and code to Urls.UPDATEUSER. Only when that succeeds are the token
 * and the returned account fields written to preferences, and the screen answers 2 and closes.
 */
package com.evrivo.www.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.IsMobileUtil;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

/**
 * After a login whose account has no phone: binds one by SMS code with the login's token (extra "token"), then
 * saves the session as LoginActivity does and answers 2, which closes the login.
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private TimeCountButton time;
    private String token;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // The token is held in memory only; leaving with back writes no session.
        token = getIntent().getStringExtra("token");
        mq.id(R.id.title).text("绑定手机号码");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        time = new TimeCountButton(60000, 1000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_phonecode:
                // The number must be 1 followed by ten digits before a code is requested;
                // otherwise a toast asks for a correct number.
                if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getTirmText())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("username", mq.id(R.id.edit_phone).getTirmText());
                    mq.okRequest().setParams(map).setFlag("getcode").byPost(Urls.GETCODE, this);
                } else {
                    T.showMessage(this, "请输入正确的手机号码！");
                }
                break;
            case R.id.next:
                // next checks nothing locally, so an empty number or code is still sent and the
                // reply decides.
                HashMap<String, String> map = new HashMap<>();
                // The login's token is sent along with the new phone and code.
                map.put("token", token);
                map.put("phone", mq.id(R.id.edit_phone).getTirmText());
                map.put("captch", mq.id(R.id.phone_code).getTirmText());
                mq.okRequest().setParams(map).setFlag("phone").byPost(Urls.UPDATEUSER, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        JSONObject json = JSONObject.parseObject(result);
        if (flag.equals("getcode")) {
            T.showMessage(this, json.getString("msg"));
            time.setbutton((Button) findViewById(R.id.get_phonecode));
            time.start();
        } else if (flag.equals("phone")) {
            // loginname, tid and alipay are copied from the reply's data; the token saved is the
            // one from the Intent, not from the reply.
            JSONObject data = json.getJSONObject("data");
            SPUtils.setPrefString(this, "token", token);
            SPUtils.setPrefString(this, "loginname", data.getString("loginname"));
            SPUtils.setPrefString(this, "tid", data.getString("tid"));
            SPUtils.setPrefString(this, "alipay", data.getString("alipay"));
            // The result is 2 with no Intent attached.
            setResult(2);
            finish();
        }
    }
}
