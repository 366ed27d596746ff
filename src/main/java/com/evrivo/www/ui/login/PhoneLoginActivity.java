/*
 * Logs a user in with a phone number and a one-time code from the server. Button clicks send one
 * of two POST requests through MQuery, each tagged with a flag string, and onAccessComplete routes
 * every reply back by that flag. When the server accepts a code request, the countdown starts on
 * the get-code button. When it accepts a login, the screen saves the returned account fields to
 * preferences, loads a page in the embedded WebView, registers a push alias through a Handler
 * message and closes. mQuery is created in initData and used by initView and all later handlers,
 * so initData has to run first.
 */
package com.evrivo.www.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.MainActivity;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /*验证码输入框*/
    private EditText mEtVerificationCode;
    /*获取验证码*/
    private Button mBtnGetVerificationCode;
    /*定时器*/
    private TimeCountButton mTimeCountButton;


    /**
     * Query helper for this activity, used for every view lookup and network request; it is null
     * until initData assigns it.
     */
    private MQuery mQuery;

    /**
     * Message what-value that setAlias posts and mHandler matches to start alias registration.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);
    }

    @Override
    public void initView() {
        mQuery.id(R.id.title).text("手机登录");
        /*返回*/
        mQuery.id(R.id.back).clicked(this);
        /*登录*/
        mQuery.id(R.id.btn_confirm).clicked(this);
        /*获取验证码*/
        mQuery.id(R.id.btn_get_verification_code).clicked(this);

        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mBtnGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        // One timer reused for every code request; it is attached to the get-code button only
        // after the server reports success.
        mTimeCountButton = new TimeCountButton(60000, 1000);
        mEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The confirm button is enabled only when the code and the trimmed phone field are
                // both non-empty, e.g. clearing the code to empty turns it off. This check runs
                // only when the code text changes.
                if (charSequence.length() != 0 && !TextUtils.isEmpty(mQuery.id(R.id.et_phone).getTirmText())) {
                    mQuery.id(R.id.btn_confirm).background(R.drawable.pink_btn);
                    mQuery.id(R.id.btn_confirm).clickable(true);
                } else {
                    mQuery.id(R.id.btn_confirm).background(R.drawable.pink_btn_off);
                    mQuery.id(R.id.btn_confirm).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sends the phone number as "username"; the reply comes back to onAccessComplete under the
     * flag get_verification_code.
     */
    private void getVerificationCode(String username) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        mQuery.okRequest()
                .setParams(map)
                .setFlag("get_verification_code")
                .byPost("https://www.app-server.example/?mod=super&act=appRegister&ctrl=getCode", this);
    }

    /**
     * Sends the phone and the code, under the key "captch"; the reply is handled under the flag
     * phone_login.
     */
    private void phoneLogin(String phone, String verificationCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captch", verificationCode);
        mQuery.okRequest()
                .setParams(map)
                .setFlag("phone_login")
                .byPost("https://www.app-server.example/?mod=super&act=appRegister02&ctrl=login", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_get_verification_code://获取验证码

                // An empty trimmed phone field only shows a prompt and sends nothing.
                if (TextUtils.isEmpty(mQuery.id(R.id.et_phone).getTirmText())) {
                    T.showMessage(this, "请输入手机号");
                } else {
                    getVerificationCode(mQuery.id(R.id.et_phone).getTirmText());
                }
                break;
            case R.id.btn_confirm://登录

                // Sends whatever the two fields hold, with no local validation before the request.
                phoneLogin(mQuery.id(R.id.et_phone).getTirmText(), mQuery.id(R.id.et_verification_code).getTirmText());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Both branches act only when NetResult.isSuccess3 accepts the reply; the code branch also
        // needs the JSON field success to equal "1" before the countdown starts.
        if (flag.equals("get_verification_code")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                if (jsonObject.getString("success").equals("1")) {
                    T.showMessage(this, jsonObject.getString("msg"));
                    mTimeCountButton.setbutton(mBtnGetVerificationCode);
                    mTimeCountButton.start();
                }
            }
        }
        if (flag.equals("phone_login")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                // Stores token, loginname, tid and alipay from the reply's data object as
                // preference strings under the same keys.
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                SPUtils.setPrefString(this, "token", jsonObjectData.getString("token"));
                SPUtils.setPrefString(this, "loginname", jsonObjectData.getString("loginname"));
                SPUtils.setPrefString(this, "tid", jsonObjectData.getString("tid"));
                SPUtils.setPrefString(this, "alipay", jsonObjectData.getString("alipay"));

                WebView wv = (WebView) findViewById(R.id.webView);
                // The value from Token.getNewToken is appended as the token query parameter.
                wv.loadUrl("https://www.app-server.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                setAlias();
                // MainActivity is started only when this screen was opened with isGuide set to
                // true; the screen finishes in both cases.
                if (getIntent().getBooleanExtra("isGuide", false)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            }
        }
    }

    /**
     * Performs alias registration when it handles the message. The message object carries the
     * alias string, and tags are passed as null.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(PhoneLoginActivity.this, (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Logs code 0 as success and 6002 as failed; any other code is not logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    L.i(logs);
                    break;
                case 6002:
                    L.i("failed");
                    break;
            }
        }
    };

    /**
     * Uses the same Token.getNewToken value as the push alias and hands it to mHandler instead of
     * calling the push library directly.
     */
    private void setAlias() {
        String alias = Token.getNewToken();
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
