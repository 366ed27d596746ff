/*
 * Builds an invite-friends screen from two POST requests, each matched to its handler in
 * onAccessComplete by a flag string. The "get" reply fills the images, the rule texts, a ranking
 * list and a gains grid, and it stores the rules link and the share title, subtitle, image and URL
 * in fields. onClick later reads those fields when the user taps a platform in the share popup,
 * which opens from the top image. When the "invitename" reply holds non-empty text, the notice row
 * is shown and a background thread posts to mHandler every five seconds, which plays the shake
 * animation on that row and hides it. Share results return through onActivityResult, which
 * forwards them to UMShareAPI.
 */
package com.evrivo.www.ui.invite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InviteRankAdapter;
import com.evrivo.www.adapter.InviteRecodeAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.InviteRank;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：邀请好友
 */

public class InviteActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private ListView ranklistview;
    private InviteRankAdapter rankAdapter;
    private List<InviteRank> rankList;
    private GridView recodegridview;
    private InviteRecodeAdapter recodeAdapter;
    private List<InviteRank> recodelist;
    private ImageView imageView;
    /**
     * Set only when the "get" reply has a non-null jlrule; while it stays null, tapping the rule
     * button shows a message and no page opens.
     */
    private String rules;
    private PopupWindow popWindow;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    private LinearLayout ll_viewgone;
    private Animation shake;
    /**
     * These four share fields stay null until the "get" reply arrives, and a share started before
     * then passes the nulls to ShareAction.
     */
    private String share_word = null;
    private String share_word_two = null;
    private String share_img = null;
    private String share_url = null;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_frends);
        // Fills the mShareAPI field declared further down.
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * The field initializer runs on the main thread during construction, so handleMessage runs
     * there too, as view animation requires. Messages carry no data, and every message triggers
     * one getShake.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShake();
        }
    };

    // Every 5 seconds, asks the main thread to play the shake animation, until the screen is destroyed
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
                while (!isDestroyed()) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                    // obtainMessage takes an empty Message from the pool; only its arrival matters
                    // to the handler.
                    mHandler.sendMessage(mHandler.obtainMessage());
                }
        }
    };

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("邀请好友");
        // The rule button is visible only when the running package name is com.evrivo.www; with
        // any other package name the same code hides it.
        if (getPackageName().equals("com.evrivo.www")) {
            mq.id(R.id.right).text("规则").clicked(this).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.right).text("规则").clicked(this).visibility(View.GONE);
        }
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.imageView).clicked(this);

        ranklistview = (ListView) findViewById(R.id.rank_listview);
        recodegridview = (GridView) findViewById(R.id.gridview);

        ranklistview.setFocusable(false);

        imageView = (ImageView) findViewById(R.id.imageView);

        ll_viewgone = (LinearLayout) findViewById(R.id.invite_name_time);
    }

    /**
     * This depends on shake being loaded before the first message; the "invitename" handler loads
     * it just before it starts the thread, which sleeps five seconds before posting.
     */
    private void getShake() {
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Both requests run independently, so the two replies can arrive in either order; each
        // touches separate views.
        getInviteName();
        getData();

    }

    private void getInviteName() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("invitename").byPost("https://www.shop.example/?mod=super&act=appInvite&ctrl=yqdt", this);

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appInvite&ctrl=index", this);

    }

    @Override
    public void onClick(View v) {

        // The image is built before the switch for every click, including clicks that do not
        // share. It stays null while share_img is not yet loaded, and it is passed to withMedia
        // either way.
        UMImage image = null;
        if (share_img != null) {
            image = new UMImage(this, share_img);
        }
        switch (v.getId()) {
            case R.id.right:
                if (rules != null) {
                    ActivityJump.toWebActivity(this, rules);
                } else {
                    T.showMessage(this, "链接无效！");
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Each share case dismisses the popup first, which fires its dismiss listener and
                // restores the window alpha to 1.0.
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(share_word)
                        .setCallback(umShareListener)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .withText(share_word_two)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText(share_word_two)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_word_two)
                        .withMedia(image)
                        .withTitle(share_word)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_word_two)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .withMedia(image)
                        .share();
                break;
            case R.id.imageView:
                showPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String res, IOException e, String flag) {
        if (flag.equals("invitename")) {
            if (NetResult.isSuccess3(this, isSuccess, res, e)) {
                JSONObject json = JSONObject.parseObject(res);
                if (json.getString("success").equals("1")) {
                    JSONObject data = json.getJSONObject("data");
                    // The notice row is shown and the shake thread started only for a non-empty
                    // str; otherwise the row keeps whatever visibility the layout gives it.
                    if (data.getString("str") != null && !data.getString("str").equals("")) {
                        ll_viewgone.setVisibility(View.VISIBLE);
                        mq.id(R.id.invite_name).text(data.getString("str"));
                        shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);
                        // A new thread is started for every successful "invitename" reply handled.
                        new Thread(mRunnable).start();
                    }
                }
            }
        }
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, isSuccess, res, e)) {
                JSONObject data = JSONObject.parseObject(res).getJSONObject("data");
                mq.id(R.id.imageView).image(data.getString("invite_bj"));
                mq.id(R.id.img_new_user).image(data.getString("newUserImg"));
                mq.id(R.id.img_old_user).image(data.getString("oldUserImg"));
                // The top image is resized to the full screen width and 374 dp of height; at a
                // density of 2.0, for example, that height is 748 px.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(this);
                layoutParams.height = DensityUtil.dip2px(this, 374);
                imageView.setLayoutParams(layoutParams);
                // A missing jlrule leaves any earlier rules value in place, while the share fields
                // below are overwritten even with null.
                if (data.getString("jlrule") != null) {
                    rules = data.getString("jlrule");
                }
                share_url = data.getString("share_url");
                share_word = data.getString("shareInfo");
                share_word_two = data.getString("subHead");
                share_img = data.getString("shareImg");
                // The phb and inviteGains arrays are both parsed into InviteRank lists, and each
                // reply builds new adapters rather than updating the old ones.
                JSONArray jsarr = data.getJSONArray("phb");
                rankList = JSON.parseArray(jsarr.toJSONString(), InviteRank.class);
                rankAdapter = new InviteRankAdapter(this, rankList);
                ranklistview.setAdapter(rankAdapter);

                JSONArray jsarrGains = data.getJSONArray("inviteGains");
                recodelist = JSON.parseArray(jsarrGains.toJSONString(), InviteRank.class);
                recodeAdapter = new InviteRecodeAdapter(this, recodelist);
                recodegridview.setAdapter(recodeAdapter);
                mq.id(R.id.rule).text(data.getString("yqrule"));
                mq.id(R.id.tv_update_description).text(data.getString("phbStr"));

            }
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        // The last argument makes the popup focusable at creation, so it receives key events and
        // touches from the start.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);

        // Dims the whole activity window to 0.7 alpha while the popup is open; the dismiss
        // listener below resets it to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Returning false lets every touch pass through to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Setting a background drawable lets a touch outside the popup dismiss it, which older
        // platform versions require.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the pop_like view and shown at the bottom of the screen with
        // zero offsets.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }

    UMShareAPI mShareAPI;

    /**
     * A successful share does nothing here, while errors and cancels are only logged with the
     * platform name.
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
        // Forwarding the result lets UMShareAPI finish shares that return through an activity
        // result and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
