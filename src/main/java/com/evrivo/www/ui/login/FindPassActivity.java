/*
 * Resets or changes the account password in two steps. get_phonecode posts the phone number to
 * Urls.GETCODE, and ok posts the phone, the code and the MD5 of the new password to Urls.FINDPASS.
 * Both answers reach onAccessComplete, which shows the server's msg. It then starts the resend
 * countdown for "getcode" or closes the screen for "findpass". With pw "2" the phone field is
 * filled from the saved "phone" preference and locked, so the code goes to the stored number.
 */
package com.evrivo.www.ui.login;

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
import com.evrivo.www.utils.Md5;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sets a new password with an SMS code sent to the account's phone. Extra "pw": "1" forgot password (from the
 * login, any phone), "2" change password (from the personal info, the bound phone).
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private TimeCountButton time;
    /**
     * Only "2" is tested; any other value, null included, gives the forgot-password form and
     * title.
     */
    private String pw;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pass);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        pw = getIntent().getStringExtra("pw");
        mq.id(R.id.title).text("2".equals(pw) ? "修改密码" : "找回密码");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.ok).clicked(this);
        if ("2".equals(pw)) {
            mq.id(R.id.edit_phone).text(SPUtils.getPrefString(this, "phone", "")).enabled(false);
        }
        // Counts 60000 ms in ticks of 1000 ms, 60 in all. It gets its button and starts only after
        // the server accepts a code request.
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
                // The trimmed text is both checked and sent, so spaces around the number do not
                // fail the check.
                if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getTirmText())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", mq.id(R.id.edit_phone).getTirmText());
                    mq.okRequest().setParams(map).setFlag("getcode").byPost(Urls.GETCODE, this);
                } else {
                    T.showMessage(this, "请输入正确的手机号码！");
                }
                break;
            case R.id.ok:
                // The password is read untrimmed, so spaces count toward its length and must match
                // in both fields.
                String pass = mq.id(R.id.edit_password).getText().toString();
                if (mq.id(R.id.phone_code).getTirmText().isEmpty()) {
                    T.showMessage(this, "请输入验证码！");
                } else if (pass.length() < 6) {
                    T.showMessage(this, "密码必须大于5位!");
                } else if (!pass.equals(mq.id(R.id.edit_password_again).getText().toString())) {
                    T.showMessage(this, "两次输入的密码不一致！");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", mq.id(R.id.edit_phone).getTirmText());
                    map.put("captch", mq.id(R.id.phone_code).getTirmText());
                    // Only the MD5 digest is sent, not the typed password.
                    map.put("password", Md5.MD5(pass));
                    mq.okRequest().setParams(map).setFlag("findpass").byPost(Urls.FINDPASS, this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        // The msg is shown for both flags before each one's own step.
        T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
        if (flag.equals("getcode")) {
            time.setbutton((Button) findViewById(R.id.get_phonecode));
            time.start();
        } else if (flag.equals("findpass")) {
            finish();
        }
    }
}
