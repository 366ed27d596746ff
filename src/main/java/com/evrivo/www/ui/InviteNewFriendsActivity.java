/*
 * Loads the invite page with an empty-parameter request flagged "index". It fills the title,
 * poster and reward texts and keeps the answer's data object. The invite button shares from that
 * same object, so it does nothing until the answer arrives. The detail button opens
 * InvitedNewFriendsDetailActivity without waiting for it.
 */
package com.evrivo.www.ui;

import android.content.Intent;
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
 * 拉新返利: the reward for each new friend, the user's invitations and rewards so far, sharing the user's invite
 * link to WeChat, and the rewards' details (InvitedNewFriendsDetailActivity, where they are withdrawn).
 */
public class InviteNewFriendsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    /**
     * Null until the "index" answer arrives; it holds the share title, text, link and image used
     * by the invite button.
     */
    private JSONObject data;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_new_friends);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("邀请有礼");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_invite).clicked(this);
        mq.id(R.id.tv_detail).clicked(this);
    }

    @Override
    public void initView() {
        // Sent with an empty parameter map.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("index").byPost(Urls.INVITED_NEW_FRIENDS, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (flag.equals("index") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            data = JSONObject.parseObject(result).getJSONObject("data");
            // The server's title replaces the 邀请有礼 set in initData.
            mq.id(R.id.title).text(data.getString("title"));
            mq.id(R.id.iv_poster).image(data.getString("img"));
            mq.id(R.id.tv_reward).text(data.getString("str"));
            mq.id(R.id.tv_invited).text(data.getString("invite_str"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_detail:
                startActivity(new Intent(this, InvitedNewFriendsDetailActivity.class));
                break;
            case R.id.tv_invite:
                // Before the page data has loaded there is nothing to share, so the tap is
                // ignored.
                if (data != null) {
                    // A WeChat share with title, text, target link and image, all from the page
                    // data; the outcome arrives at shareListener.
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withTitle(data.getString("share_title"))
                            .withText(data.getString("share_text"))
                            .withTargetUrl(data.getString("share_url"))
                            .withMedia(new UMImage(this, data.getString("share_img")))
                            .setCallback(shareListener)
                            .share();
                }
                break;
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            T.showMessage(InviteNewFriendsActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            T.showMessage(InviteNewFriendsActivity.this, "分享失败");
        }

        // Cancelling shows no message.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
