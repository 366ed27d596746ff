/*
 * Fetches the earnings poster once in initView, flagged "get". It shows the image, amount and
 * text, and keeps the image URL and text for sharing. The share button sends these to WeChat
 * Moments through Umeng, and does nothing until the answer has set img. onActivityResult forwards
 * results to UMShareAPI so the share outcome can reach umShareListener.
 */
package com.evrivo.www.ui;

import android.content.Intent;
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
import com.evrivo.www.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;

/**
 * 晒收益: the user's earnings so far on a poster, shared to WeChat Moments.
 */
public class ShareEarningActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Null until the "get" answer arrives; the share button uses it as its guard.
     */
    private String img;
    private String str;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_earning);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("晒收益");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_share).clicked(this);
    }

    @Override
    public void initView() {
        // Sent with an empty parameter map.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("get").byPost(Urls.SHAREEARNING, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (flag.equals("get") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            img = data.getString("img");
            str = data.getString("str");
            ImageUtils.setImage(this, img, (ImageView) findViewById(R.id.iv_poster));
            mq.id(R.id.tv_money).text(data.getString("money"));
            mq.id(R.id.tv_share_str).text(str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_share:
                // Before the poster has loaded there is nothing to share, so the tap is ignored.
                if (img == null) {
                    break;
                }
                // Shares only the poster image and its text, with no title or link.
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(str)
                        .withMedia(new UMImage(this, img))
                        .setCallback(umShareListener)
                        .share();
                break;
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            T.showMessage(ShareEarningActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            T.showMessage(ShareEarningActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike the invite screen, a cancel is reported here too.
            T.showMessage(ShareEarningActivity.this, "分享已取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result passed on to finish the share and call back umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
