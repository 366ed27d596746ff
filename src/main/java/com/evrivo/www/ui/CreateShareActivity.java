/*
 * Asks the server for the share content once, keeping its title, picture and link in fields and
 * putting the text in an editable box. The copy and share buttons read that box when tapped, so
 * the user's edits go out rather than the server's text. The three share buttons differ only in
 * the platform they pass to share, and each outcome is shown as a short message.
 */
package com.evrivo.www.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;

/**
 * 创建分享 (ShareGoodsUtils' 后台模板): a goods' share picture and share text from the server, the
 * text editable, copied or shared with the picture to WeChat, Moments or QQ. Extras: fnuo_id,
 * getGoodsType, and type "1" (JD) or "2" (Pinduoduo), absent for Taobao.
 */
public class CreateShareActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    /**
     * These stay empty until the answer arrives; share checks url to tell whether it has.
     */
    private String title = "";
    private String img = "";
    private String url = "";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_share);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("创建分享");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_copy).clicked(this);
        mq.id(R.id.tv_share_wechat).clicked(this);
        mq.id(R.id.tv_share_circle).clicked(this);
        mq.id(R.id.tv_share_qq).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", getIntent().getStringExtra("fnuo_id"));
        map.put("getGoodsType", getIntent().getStringExtra("getGoodsType"));
        // Without a "type" extra the value is null, and OkhttpUtils.byPost drops null values, so
        // no type field is sent at all.
        map.put("type", getIntent().getStringExtra("type"));
        mq.okRequest().setParams2(map).setFlag("share").showDialog(true).byPost(Urls.CREATESHARE, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // Only the "share" answer fills the screen; NetResult has already shown any failure
        // message.
        if (flag.equals("share") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            title = data.getString("goods_title");
            img = data.getString("goods_img");
            url = data.getString("url");
            mq.id(R.id.goods_img).image(img);
            mq.id(R.id.et_content).text(data.getString("content"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the box's current text, including the user's edits.
                cm.setPrimaryClip(ClipData.newPlainText("share", mq.id(R.id.et_content).getText()));
                T.showMessage(this, "分享文案已复制");
                break;
            case R.id.tv_share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // Nothing to share until the share text has come.
        if (url.equals("")) {
            return;
        }
        // Sends a UMImage made from the img string, the edited text, the link and the goods title;
        // umShareListener reports how it ended.
        new ShareAction(this).setPlatform(platform)
                .setCallback(umShareListener)
                .withMedia(new UMImage(this, img))
                .withText(mq.id(R.id.et_content).getText().toString())
                .withTargetUrl(url)
                .withTitle(title).share();
    }

    /**
     * All three platforms use this one listener; each callback only shows a message, leaving the
     * screen and its text as they are.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            T.showMessage(CreateShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            T.showMessage(CreateShareActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            T.showMessage(CreateShareActivity.this, "分享已取消");
        }
    };
}
