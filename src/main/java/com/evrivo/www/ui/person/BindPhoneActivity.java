/*
 * Binds a phone number in three server steps, chained through the flag carried by each reply. The
 * code button requests a verification code ("getcode"); the next button sends the number and code
 * to the register endpoint ("check"), and only a successful check triggers bindPhone, which posts
 * to updateUser ("phone"). A successful bind stores the number in preferences and finishes with
 * result 14 or 17, chosen by bind_type. The 60-second countdown on the code button starts only
 * after the code request succeeds.
 */
package com.evrivo.www.ui.person;

import android.content.Intent;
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
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils
        .OkhttpListener {


    private EditText edit_phone, phone_code;
    private MQuery mq;
    private TimeCountButton time;
    /**
     * The only value assigned in this class is "1", both here and before each code request; the
     * reply handler starts the countdown only for that value.
     */
    private String codeType = "1";
    private Button getphonecode;
    private String bind_type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // The next button starts disabled; the watchers enable it once both the phone and the code
        // fields have text.
        mq.id(R.id.next).clickable(false);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        getphonecode = (Button) findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);
        // A countdown of 60000 ms with 1000 ms ticks; it is tied to the code button only when a
        // code reply succeeds.
        time = new TimeCountButton(60000, 1000);
        // Left null when the extra is absent.
        if(getIntent().getStringExtra("bind_type")!=null){
             bind_type = getIntent().getStringExtra("bind_type");
        }
    }

    @Override
    public void initView() {
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && mq.id(R.id.phone_code).getText().toString().length() !=
                        0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && mq.id(R.id.edit_phone).getText().toString().length() != 0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_phonecode:
                // A tap goes ahead only when ClickLimit.canClick(3000) allows it, and the number
                // must then pass IsMobileUtil.isMobileNO before a code is requested; a bad number
                // shows a message instead.
                if (ClickLimit.canClick(3000)) {
                    if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())) {
                        codeType = "1";
                        getCode(codeType, mq.id(R.id.edit_phone).getText().toString());
                    }else{
                        T.showMessage(BindPhoneActivity.this,"请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.next:
                // The next button does not check the number's format; the server's check step
                // decides.
                getPhoneCheck(edit_phone.getText().toString(),phone_code.getText().toString());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void getCode(String type, String username) {
        HashMap map = new HashMap();
        map.put("type", type);
        map.put("username", username);
        // The code request and the check request both use setParams, while bindPhone uses
        // setParams2 with showDialog(false).
        mq.okRequest().setParams(map).setFlag("getcode")
                .byPost("https://www.mall-host.example/?mod=super&act=appRegister&ctrl=getCode", this);

    }

    private void getPhoneCheck(String phone,String code ) {
        HashMap map = new HashMap();
        map.put("username", phone);
        map.put("captch", code);
        // The number is checked against the register endpoint, with the code sent as "captch"; the
        // reply handler calls bindPhone only when that check succeeds.
        mq.okRequest().setParams(map).setFlag("check")
                .byPost("https://www.mall-host.example/?mod=super&act=appRegister&ctrl=register", this);

    }

    private void bindPhone(String phone,String code){
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("captch", code);
        // The extra "check" = "1" parameter is part of this updateUser call, unlike the Alipay
        // binding, which sends no such parameter.
        map.put("check", "1");
        mq.okRequest().setParams2(map).setFlag("phone").showDialog(false)
                .byPost("https://www.mall-host.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("getcode")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getString("success").equals("1")) {
                    T.showMessage(this, json.getString("msg"));
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable at once.
                    if (codeType.equals("1")) {
                        time.setbutton(getphonecode);
                        time.start();
                    }
                }
            }

        }
        if (flag.equals("check")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                if (jsonObject.getString("success").equals("1")) {
                    // The fields are read again when the reply arrives, so text edited while the
                    // check was pending is what gets bound.
                    bindPhone(mq.id(R.id.edit_phone).getText().toString(),mq.id(R.id.phone_code).getText().toString());
                }
            }

        }
        if(flag.equals("phone")){
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                if (jsonObject.getString("success").equals("1")) {
                    // The number is both saved under "phone" and returned as an extra. Bind types
                    // "3" and "4" differ only in the result code (14 or 17); any other value
                    // leaves the activity open.
                    if(bind_type.equals("3")){
                        Intent intent=new Intent();
                        intent.putExtra("phone",mq.id(R.id.edit_phone).getText().toString());
                        SPUtils.setPrefString(this,"phone",mq.id(R.id.edit_phone).getText().toString());
                        setResult(14,intent);
                        finish();
                    }else if(bind_type.equals("4")){
                        Intent intent=new Intent();
                        intent.putExtra("phone",mq.id(R.id.edit_phone).getText().toString());
                        SPUtils.setPrefString(this,"phone",mq.id(R.id.edit_phone).getText().toString());
                        setResult(17,intent);
                        finish();
                    }
                }
            }
        }
    }
}
