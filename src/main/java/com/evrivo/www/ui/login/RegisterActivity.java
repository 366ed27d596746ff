/*
 * Registers a new account in two steps on one screen. The user first requests a code for a phone
 * number that passes the format check, then submits the phone and the code. When the server
 * confirms, the phone-check layout is hidden and the password layout is shown. Submitting two
 * matching passwords then sends the phone, the MD5 digest of the password and the code again. Each
 * request carries a flag string and onAccessComplete dispatches on it, so check and register
 * replies are told apart even though both post to the same endpoint. Four text watchers keep the
 * next and register buttons disabled until both fields of their step hold text.
 */
package com.evrivo.www.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ClickLimit;
import com.evrivo.www.utils.IsMobileUtil;
import com.evrivo.www.utils.Md5;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Query helper used for all view lookups and requests; it is assigned in initData.
     */
    private MQuery mq;
    private EditText edit_phone, phone_code, edit_password, edit_password_again;
    private Button getphonecode;
    /**
     * Countdown reused across code requests; it is bound to the get-code button only after a
     * successful getcode reply.
     */
    private TimeCountButton time;
    /**
     * Set to "1" before each code request and checked again when the reply arrives; only the "1"
     * case starts the countdown.
     */
    private String codeType = "1";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("验证手机号码");

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // next and register start unclickable, and the text watchers in initView are the only code
        // here that enables them.
        mq.id(R.id.next).clickable(false);

        mq.id(R.id.register).clicked(this);
        mq.id(R.id.register).clickable(false);

        // initView attaches watchers to these fields, so it has to run after initData has assigned
        // them.
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password_again = (EditText) findViewById(R.id.edit_password_again);
        getphonecode = (Button) findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);

        time = new TimeCountButton(60000, 1000);
    }

    @Override
    public void initView() {

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // next becomes active only when the phone and the code both hold at least one
                // character, e.g. typing a phone while the code is empty keeps it off. The code
                // watcher below makes the same check from the other side, so a change in either
                // field updates the button.
                if (charSequence.length() != 0 && mq.id(R.id.phone_code).getText().toString().length() != 0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0 && mq.id(R.id.edit_phone).getText().toString().length() != 0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // register is enabled only when both password fields are non-empty; whether they
                // match is checked on click, not here.
                if (charSequence.length() != 0 && mq.id(R.id.edit_password_again).getText().toString().length() != 0) {
                    mq.id(R.id.register).background(R.drawable.pink_btn);
                    mq.id(R.id.register).clickable(true);
                } else {
                    mq.id(R.id.register).background(R.drawable.pink_btn_off);
                    mq.id(R.id.register).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check as the first password watcher, so editing either field re-evaluates
                // the register button.
                if (charSequence.length() != 0 && mq.id(R.id.edit_password).getText().toString().length() != 0) {
                    mq.id(R.id.register).background(R.drawable.pink_btn);
                    mq.id(R.id.register).clickable(true);
                } else {
                    mq.id(R.id.register).background(R.drawable.pink_btn_off);
                    mq.id(R.id.register).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_phonecode:
                // ClickLimit.canClick(3000) gates repeated taps; a rejected tap does nothing, not
                // even the phone check.
                if (ClickLimit.canClick(3000)) {
                    // IsMobileUtil checks the phone format before any request is sent; an invalid
                    // number only shows a message.
                    if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())) {
                        codeType = "1";
                        getCode(codeType, mq.id(R.id.edit_phone).getText().toString());
                    } else {
                        T.showMessage(this, "请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.next:
                // Sends the phone and the code without trimming; the layouts switch only in the
                // check reply handler.
                getPhoneCheck(mq.id(R.id.edit_phone).getText().toString(), mq.id(R.id.phone_code).getText().toString());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.register:
                String phone = mq.id(R.id.edit_phone).getText().toString();
                String pass1 = mq.id(R.id.edit_password).getText().toString();
                String pass2 = mq.id(R.id.edit_password_again).getText().toString();
                // Passwords shorter than 5 characters are rejected before the match check, e.g.
                // "1234" (4) stops here while "12345" goes on to be compared.
                if (pass1.length() < 5) {
                    T.showMessage(this, "密码必须大于5位!");
                    return;
                }
                if (pass1.equals(pass2)) {
                    // The type is fixed at "1" here; getRegister reads the code again from its
                    // field.
                    getRegister("1", phone, pass1);
                } else {
                    T.showMessage(this, "两次输入的密码不一致！");
                }
                break;
        }
    }

    /**
     * check is "1" in both getCode and getRegister; the reply arrives under the flag getcode.
     */
    private void getCode(String codeType, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", codeType);
        map.put("username", phone);
        map.put("check", "1");
        mq.okRequest()
                .setParams(map)
                .setFlag("getcode")
                .byPost("https://www.app-server.example/?mod=super&act=appRegister&ctrl=getCode", this);
    }

    /**
     * Posts the phone as username and the code as captch, with no password; this call and
     * getRegister share an endpoint, and only the parameters and the flag differ.
     */
    private void getPhoneCheck(String phone, String phonecode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("captch", phonecode);
        mq.okRequest()
                .setParams(map)
                .setFlag("check")
                .byPost("https://www.app-server.example/?mod=super&act=appRegister&ctrl=register", this);
    }

    private void getRegister(String type, String phone, String pass) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("username", phone);
        // Only the digest from Md5.MD5 is placed in the map, not the typed password.
        map.put("password", Md5.MD5(pass));
        map.put("check", "1");
        // The code is read from phone_code at submit time, so it is whatever the field holds when
        // register is tapped.
        map.put("captch", mq.id(R.id.phone_code).getText().toString());
        mq.okRequest()
                .setParams(map)
                .setFlag("register")
                .byPost("https://www.app-server.example/?mod=super&act=appRegister&ctrl=register", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each branch needs NetResult.isSuccess3 to accept the reply and the JSON success field to
        // equal "1"; otherwise nothing on screen changes here.
        if (flag.equals("getcode")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getString("success").equals("1")) {
                    T.showMessage(this, json.getString("msg"));
                    if (codeType.equals("1")) {
                        time.setbutton(getphonecode);
                        time.start();
                    }
                }
            }
        }
        if (flag.equals("check")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getString("success").equals("1")) {
                    // Switches from the phone-check step to the password step within the same
                    // activity.
                    mq.id(R.id.ly_check_phone).visibility(View.GONE);
                    mq.id(R.id.ly_pass).visibility(View.VISIBLE);
                    mq.id(R.id.title).text("注册");
                }
            }
        }
        if (flag.equals("register")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getString("success").equals("1")) {
                    T.showMessage(this, json.getString("msg"));
                    // A successful registration shows the server message and closes the screen.
                    finish();
                }
            }
        }
    }
}
