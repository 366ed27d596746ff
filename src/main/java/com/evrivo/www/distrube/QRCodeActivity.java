/*
 * Shows the user's promotion QR code image, invite code and link. initView posts one request with
 * no parameters to Urls.dis_qr, and onAccessComplete puts data.img in iv_qr, data.tid after the
 * invite-code label in tv_code, and data.url in tv_url.
 */
package com.evrivo.www.distrube;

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

import java.io.IOException;
import java.util.HashMap;

/**
 * 我的二维码: the user's promotion QR code, invite code and link (Urls.dis_qr). Not the scanner
 * ui.QRCodeActivity.
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_qrcode);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的二维码");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("get").byPost(Urls.dis_qr, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // A response rejected by NetResult.isSuccess3 leaves all three views unchanged; only one
        // request is ever sent, so the flag is not checked.
        if (NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            ImageUtils.setImage(this, data.getString("img"), (ImageView) findViewById(R.id.iv_qr));
            mq.id(R.id.tv_code).text("我的邀请码：" + data.getString("tid"));
            mq.id(R.id.tv_url).text(data.getString("url"));
        }
    }
}
