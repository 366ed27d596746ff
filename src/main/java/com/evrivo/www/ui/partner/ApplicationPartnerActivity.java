/*
 * Loads the partner programme's image and text from Urls.GETPARTNERAPPLICATION when the screen
 * opens. When btn_apply is tapped it posts a name and phone to Urls.SENDPARTNERAPPLICATION. Both
 * answers reach onAccessComplete, told apart by the flags "get" and "apply". After an accepted
 * application, the returned is_hhr and hhr_checks are saved to preferences, the server's msg is
 * shown and the screen closes.
 */
package com.evrivo.www.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.IsMobileUtil;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * 申请合伙人: shows the partner programme's picture and terms and sends the application (name and
 * phone). The answer's is_hhr and hhr_checks are kept in the preferences the partner entries read.
 */
public class ApplicationPartnerActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_partner);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("申请合伙人");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_apply).clicked(this);
    }

    @Override
    public void initView() {
        // Sent with an empty parameter map and no progress dialog, unlike the application itself.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("get").byPost(Urls.GETPARTNERAPPLICATION, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_apply:
                String name = mq.id(R.id.et_name).getTirmText();
                String phone = mq.id(R.id.et_phone).getTirmText();
                // The name is trimmed first, so a name of only spaces counts as empty.
                if (name.equals("")) {
                    T.showMessage(this, "请输入姓名");
                } else if (!IsMobileUtil.isMobileNO(phone)) {
                    T.showMessage(this, "请输入正确的手机号码！");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("phone", phone);
                    mq.okRequest().setParams2(map).setFlag("apply").showDialog(true).byPost(Urls.SENDPARTNERAPPLICATION, this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        JSONObject json = JSONObject.parseObject(result);
        // Both flags read this one object: img and str for "get", is_hhr and hhr_checks for
        // "apply".
        JSONObject data = json.getJSONObject("data");
        if (flag.equals("get")) {
            ImageUtils.setImage(this, data.getString("img"), (ImageView) findViewById(R.id.img));
            mq.id(R.id.tv_str).text(data.getString("str"));
        } else if (flag.equals("apply")) {
            // Both values are saved before finish, so screens opened afterwards read the new
            // partner state from preferences.
            SPUtils.setPrefString(this, "is_hhr", data.getString("is_hhr"));
            SPUtils.setPrefString(this, "hhr_checks", data.getString("hhr_checks"));
            T.showMessage(this, json.getString("msg"));
            finish();
        }
    }
}
