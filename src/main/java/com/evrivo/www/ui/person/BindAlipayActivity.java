/*
 * Binds an Alipay account: the user enters an account and a real name, and the server's updateUser
 * endpoint stores them. The ok button starts off unclickable; the two text watchers enable it only
 * while both fields are non-empty. The reply comes back to onAccessComplete under the "alipay"
 * flag. On success the entered values are saved under the same preference keys that
 * AlipayDetailsActivity reads, and the activity finishes with result 12 or 13, chosen by the
 * bind_type extra.
 */
package com.evrivo.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.EditTextFilter;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.widget.EditTextWithDel;

import java.io.IOException;
import java.util.HashMap;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    private MQuery mq;
    private EditTextWithDel ed_alipay_acount;
    private EditTextWithDel ed_alipay_name;
    private String bind_type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_alipay);
    }


    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        // Disabled at start because both fields are empty.
        mq.id(R.id.ok).clickable(false);
        ed_alipay_acount = (EditTextWithDel) findViewById(R.id.ed_alipay_acount);
        ed_alipay_name = (EditTextWithDel) findViewById(R.id.ed_alipay_name);
        // Both fields get the same two filters, one against special characters and one against
        // spaces.
        EditTextFilter.setEditTextInhibitInputSpeChat(ed_alipay_acount);
        EditTextFilter.setEditTextInhibitInputSpace(ed_alipay_acount);
        EditTextFilter.setEditTextInhibitInputSpeChat(ed_alipay_name);
        EditTextFilter.setEditTextInhibitInputSpace(ed_alipay_name);
        bind_type = getIntent().getStringExtra("bind_type");
        // bind_type must be supplied, since equals is called on it; only the value "1" keeps the
        // tv_bind_toast view visible.
        if (!bind_type.equals("1")) {
            mq.id(R.id.tv_bind_toast).visibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Each watcher checks its own new text together with the current text of the other field.
        // For example, account "a" with an empty name keeps ok disabled; typing "b" as the name
        // enables it, and clearing either field disables it again.
        ed_alipay_acount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && mq.id(R.id.ed_alipay_name).getText().toString().length() != 0) {
                    mq.id(R.id.ok).background(R.drawable.pink_btn);
                    mq.id(R.id.ok).clickable(true);
                } else {
                    mq.id(R.id.ok).background(R.drawable.pink_btn_off);
                    mq.id(R.id.ok).clickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_alipay_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && mq.id(R.id.ed_alipay_acount).getText().toString().length() != 0) {
                    mq.id(R.id.ok).background(R.drawable.pink_btn);
                    mq.id(R.id.ok).clickable(true);
                } else {
                    mq.id(R.id.ok).background(R.drawable.pink_btn_off);
                    mq.id(R.id.ok).clickable(false);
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
            case R.id.ok:
                // Sends the current field contents; the filters have already kept special
                // characters and spaces out of them.
                bindAlipay(ed_alipay_acount.getText().toString(), ed_alipay_name.getText().toString());
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    private void bindAlipay(String alipay, String realname) {
        HashMap map = new HashMap();
        map.put("zfb_au", alipay);
        map.put("realname", realname);
        // The "alipay" flag is how onAccessComplete recognises this reply.
        mq.okRequest().setParams2(map).setFlag("alipay").showDialog(false).byPost(
                "https://www.mall-host.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("alipay")) {
            // A reply counts only if NetResult.isSuccess3 accepts it and its success field is "1";
            // otherwise nothing is saved and the screen stays open.
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                if (jsonObject.getString("success").equals("1")) {
                    // The saved values are read from the fields when the reply arrives. Bind types
                    // "1" and "2" differ only in the result code (12 or 13); any other bind_type
                    // leaves the activity open with no result set.
                    if (bind_type.equals("1")) {
                        Intent intent = new Intent();
                        SPUtils.setPrefString(this, "alipay", mq.id(R.id.ed_alipay_acount)
                                .getText().toString());
                        SPUtils.setPrefString(this, "realname", mq.id(R.id.ed_alipay_name).getText
                                ().toString());
                        setResult(12, intent);
                        finish();
                    } else if (bind_type.equals("2")) {
                        Intent intent = new Intent();
                        SPUtils.setPrefString(this, "alipay", mq.id(R.id.ed_alipay_acount)
                                .getText().toString());
                        SPUtils.setPrefString(this, "realname", mq.id(R.id.ed_alipay_name).getText
                                ().toString());
                        setResult(13, intent);
                        finish();
                    }
                }
            }
        }
    }
}
