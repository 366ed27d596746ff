/*
 * Shows an invite-friends page whose images, reward texts, rule link, share image and
 * invite-record grid all come from one POST response. initData wires the title bar and button
 * clicks, then sends the request. onAccessComplete fills the views bound in initView and keeps the
 * rule URL and share image URL in fields. Tapping the invite button opens a bottom popup with two
 * WeChat targets. Each target's click comes back through onClick, which dismisses the popup and
 * shares the stored image URL through the Umeng share SDK.
 */
package com.evrivo.www.ui.upgrade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InviteRecodeAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.InviteRank;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.StringHighLightTextUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class InvitedUpgradeActivity extends BaseActivity implements OkhttpUtils.OkhttpListener, View.OnClickListener {

    private MQuery mQuery;
    private LinearLayout mLlInvitedFriends;
    private ImageView mIvInvitedFriends;
    private ImageView mIvHeader;
    private ImageView mIvLogo;
    private LinearLayout mLlInvitedTextBg;
    private TextView mTvInvitedReward;
    private LinearLayout mLlInvitedRecordBg;
    private ImageView mIvInvitedRecord;
    private GridView mGvInvitedFriends;
    /**
     * Null until the index response arrives, so the rule button does nothing before then.
     */
    private String mInvitedRule;
    /**
     * Share image URL from the index response. It is used both as the shared media and as the
     * share target URL, and stays null until the response arrives.
     */
    private String mImgUrl;
    /**
     * Replaced by a new popup on every invite tap; the two WeChat cases in onClick dismiss
     * whichever popup was created last.
     */
    private PopupWindow mPopWindow;
    private UMShareAPI mShareAPI;
    private TextView mTvSendFriendsMoney;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invited_upgrade);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);
        mQuery.id(R.id.title).text("邀请好友");
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.right).text("规则").clicked(this);
        mQuery.id(R.id.iv_invited_friends).clicked(this);
        // The response handler writes into the views bound in initView, so those views must be
        // bound before a response is handled.
        getIndex();
    }

    @Override
    public void initView() {
        mLlInvitedFriends = (LinearLayout) findViewById(R.id.ll_invited_friends);
        mIvInvitedFriends = (ImageView) findViewById(R.id.iv_invited_friends);
        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mLlInvitedTextBg = (LinearLayout) findViewById(R.id.ll_invited_text_bg);
        mTvInvitedReward = (TextView) findViewById(R.id.tv_invited_reward);
        mLlInvitedRecordBg = (LinearLayout) findViewById(R.id.ll_invited_record_bg);
        mIvInvitedRecord = (ImageView) findViewById(R.id.iv_invited_record);
        mIvInvitedFriends.setOnClickListener(this);
        mGvInvitedFriends = (GridView) findViewById(R.id.gv_invited_friends);

        mTvSendFriendsMoney = (TextView) findViewById(R.id.tv_send_friends_money);
    }


    private void getIndex() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; onAccessComplete matches the "index" flag to route this
        // response.
        mQuery.okRequest()
                .setParams2(map)
                .setFlag("index")
                .byPost("https://www.app-server.example/?mod=super&act=yqhy02&ctrl=index", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

        // When the check fails or the flag differs, every view keeps its layout default and
        // mInvitedRule and mImgUrl stay unchanged.
        if (flag.equals("index") && NetResult.isSuccess3(this, success, object, error)) {
            JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
            ImageUtils.loadLayoutBg(this, jsonObjectData.getString("bj_img"), mLlInvitedFriends);
            ImageUtils.loadLayoutBg(this, jsonObjectData.getString("logo_bj_img"), mLlInvitedTextBg);
            ImageUtils.loadLayoutBg(this, jsonObjectData.getString("yqbj_img"), mLlInvitedRecordBg);
            ImageUtils.setImage(this, jsonObjectData.getString("top_img"), mIvHeader);
            ImageUtils.setImage(this, jsonObjectData.getString("btn_img"), mIvInvitedFriends);
            ImageUtils.setImage(this, jsonObjectData.getString("logo_img"), mIvLogo);
            ImageUtils.setImage(this, jsonObjectData.getString("yqstr_img"), mIvInvitedRecord);
            // str1 and bili go to highlightAndMagnify with the color #FDE441; the next line
            // handles str2 and money the same way.
            mTvInvitedReward.setText(StringHighLightTextUtils.highlightAndMagnify(jsonObjectData.getString("str1"), jsonObjectData.getString("bili"), "#FDE441"));
            mTvSendFriendsMoney.setText(StringHighLightTextUtils.highlightAndMagnify(jsonObjectData.getString("str2"), jsonObjectData.getString("money"), "#FDE441"));
            mInvitedRule = jsonObjectData.getString("jlrule");
            mImgUrl = jsonObjectData.getString("share_img");

            JSONArray jsonArrayRecord = jsonObjectData.getJSONArray("inviteGains");
            // Turns the array back into a JSON string so fastjson can bind each element to
            // InviteRank; a fresh adapter replaces any earlier one.
            List<InviteRank> recordList = JSON.parseArray(jsonArrayRecord.toJSONString(), InviteRank.class);
            InviteRecodeAdapter recodeAdapter = new InviteRecodeAdapter(this, recordList);
            mGvInvitedFriends.setAdapter(recodeAdapter);

        }


    }

    @Override
    public void onClick(View v) {
        // Built on every click, even for back or rule, so the share cases always use the latest
        // mImgUrl; it is null before the index response.
        UMImage umImage = null;
        if (mImgUrl != null) {
            umImage = new UMImage(this, mImgUrl);
        }
        switch (v.getId()) {
            case R.id.right:
                // Opens the rule page only once the index response has supplied a non-empty URL.
                if (!TextUtils.isEmpty(mInvitedRule)) {
                    ActivityJump.toWebActivity(this, mInvitedRule);
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Dismissing first lets the dismiss listener restore the window alpha before the
                // share UI takes over.
                mPopWindow.dismiss();
                // WEIXIN_CIRCLE targets WeChat Moments and WEIXIN below targets a single chat;
                // both pass the same image URL as target and media.
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTargetUrl(mImgUrl)
                        .withMedia(umImage)
                        .share();
                break;
            case R.id.wechat_friend:
                mPopWindow.dismiss();
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTargetUrl(mImgUrl)
                        .withMedia(umImage)
                        .share();


                break;
            case R.id.iv_invited_friends:
                showSharePop();
                break;
        }

    }

    //邀请好友
    private void showSharePop() {
        // The popup's two rows send their clicks to this activity's onClick, so their ids must
        // match the wechat_circle and wechat_friend cases.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite_upgrade, null);

        LinearLayout wechatCircle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        LinearLayout wechatFriend = (LinearLayout) view.findViewById(R.id.wechat_friend);
        wechatCircle.setOnClickListener(this);
        wechatFriend.setOnClickListener(this);
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置焦点
        mPopWindow.setFocusable(true);
        // Dims the activity window to 70% opacity while the popup is open; the dismiss listener
        // sets it back to 1.0.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to normal popup handling.
                return false;
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // An empty BitmapDrawable gives the popup a background, which older platform versions need
        // before a focusable popup closes on an outside touch.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the bottom of the invite layout, full width and as tall as its content.
        mPopWindow.showAtLocation((View) findViewById(R.id.ll_invited_friends), Gravity.BOTTOM, 0, 0);
    }



    /**
     * A success needs no action here; errors and cancels are only logged with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK, which needs it to finish the platform round
        // trip and report to the share listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
