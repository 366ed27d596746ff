/*
 * Verifies the phone number already stored before it is changed. The number comes from the "phone"
 * preference and is shown masked in a read-only box. The get-code button asks Urls.GETCODE for an
 * SMS code (type "1"), and next sends the typed code to Urls.PHONECHECKCODE; the flags "getcode"
 * and "check" tell the two replies apart. After a passed check, BindPhoneActivity opens with
 * request 16. When it answers 17, this screen passes the same Intent upward with 18 and closes.
 */
package com.evrivo.www.ui.person;

import android.content.Intent;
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
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.SetTextStarUtis;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

/**
 * Changing the bound phone: checks the present one by SMS code, then BindPhoneActivity (same "title" and
 * "bind_type") binds the new one; its 17 is answered with 18 (PersonalMsgActivity's request 15).
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private TimeCountButton time;
    private String phone;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // If no phone is stored, the empty default is what both requests send as "username".
        phone = SPUtils.getPrefString(this, "phone", "");
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // The masked text is for display only. Requests use the unmasked phone field, and the box
        // is disabled so it cannot be edited.
        mq.id(R.id.edit_phone).text(SetTextStarUtis.setTexStarPhoneandQq(phone)).enabled(false);
        // The button is created once here and started again after each successful code request.
        time = new TimeCountButton(60000, 1000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // The map is built before the switch so that both requests share "username"; the back case
        // ignores it.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_phonecode:
                map.put("type", "1");
                mq.okRequest().setParams(map).setFlag("getcode").byPost(Urls.GETCODE, this);
                break;
            case R.id.next:
                // The typed code goes under the key "captch" along with the stored number.
                map.put("captch", mq.id(R.id.phone_code).getTirmText());
                mq.okRequest().setParams(map).setFlag("check").byPost(Urls.PHONECHECKCODE, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        if (flag.equals("getcode")) {
            T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
            // The get-code button is attached before start() on every successful code request.
            time.setbutton((Button) findViewById(R.id.get_phonecode));
            time.start();
        } else if (flag.equals("check")) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            // "title" and "bind_type" are passed on unchanged, so the bind screen shows the same
            // title and uses the same type.
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("bind_type", getIntent().getStringExtra("bind_type"));
            startActivityForResult(intent, 16);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 17) {
            // BindPhoneActivity's result Intent goes up as it is, so whatever it carries reaches
            // the screen that opened this one.
            setResult(18, data);
            finish();
        }
    }
}
