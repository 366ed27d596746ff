/*
 * Shows a red-packet page built from texts and images passed in through Intent extras, a
 * two-column grid of paged goods, and a share-to-WeChat-Moments step that claims the reward.
 * initData fills the texts and requests page 1. The "goods" response builds the adapter. Each
 * load-more request bumps mPage and fetches the next page under the "more_goods" flag, whose
 * response appends to that adapter. A successful share through the Umeng SDK reports the share to
 * the server. A good reply swaps the share button for a receive button that opens the earnings
 * record.
 */
package com.evrivo.www.ui.upgrade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.GoodsUpgradeAdapter;
import com.evrivo.www.dao.BaseRedActivity;
import com.evrivo.www.enty.GoodsUpgrade;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class OpenRedActivity extends BaseRedActivity implements OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private MQuery mQuery;
    private RecyclerView mRvGoods;
    private PopupWindow popWindow;
    private GoodsUpgradeAdapter mGoodsAdapter;
    UMShareAPI mShareAPI;
    private ImageView mIvRecommend;
    /**
     * Share image URL from the xjyhb_share_img extra; when the extra is absent it is null and the
     * share carries no media.
     */
    private String mShareImg;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_red);
        StatusBarUtil.setStatusBarColor(this, R.color.red);
        mShareAPI = UMShareAPI.get(this);

    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);
        mIvRecommend = (ImageView) findViewById(R.id.iv_recommend);
        // Each text comes straight from an extra, so a missing extra gives a null text.
        mQuery.id(R.id.tv_reward).text(getIntent().getStringExtra("str1"));
        mQuery.id(R.id.tv_money).text(getIntent().getStringExtra("nhl"));
        mQuery.id(R.id.tv_money_text).text(getIntent().getStringExtra("str2"));
        mQuery.id(R.id.tv_share_str).text(getIntent().getStringExtra("str3"));

        String recommendImg = getIntent().getStringExtra("tuijian_img");
        ImageUtils.setImage(this,recommendImg,mIvRecommend);
        mShareImg = getIntent().getStringExtra("xjyhb_share_img");
        // The "goods" response handler uses mRvGoods, which is set in initView.
        getGoodsList();
    }

    @Override
    public void initView() {
        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new GridLayoutManager(this, 2));//设置为两列的网格布局
        // mQuery is created in initData, so these calls need initData to have run first.
        mQuery.id(R.id.iv_back).clicked(this);
        mQuery.id(R.id.btn_share).clicked(this);
        mQuery.id(R.id.btn_receive).clicked(this);
    }


    //开红包 商品展示列表
    private void getGoodsList() {
        HashMap<String, String> map = new HashMap<>();
        // The token is sent only for a logged-in user; guests still get the list.
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        // mPage is still 1 on first load, so the first page requested is p=1.
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "0");
        map.put("is_yhb", "1");
        mQuery.okRequest()
                .setParams(map)
                .setFlag("goods")
                .byPost("https://www.app-server.example/?mod=super&act=appGoods02&ctrl=getGoods", this);
    }

    /**
     * Number of the last goods page requested. It is raised before each load-more request and
     * lowered again when that request fails.
     */
    private int mPage = 1;

    //开红包 商品展示列表
    private void getMoreGoodsList() {
        // Same parameters as getGoodsList; only the "more_goods" flag differs, and that flag makes
        // the response append to the adapter instead of replacing it.
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }

        map.put("p", String.valueOf(mPage));
        map.put("is_index", "0");
        map.put("is_yhb", "1");
        mQuery.okRequest()
                .setParams(map)
                .setFlag("more_goods")
                .byPost("https://www.app-server.example/?mod=super&act=appGoods02&ctrl=getGoods", this);
    }

    //分享成功返回接口
    private void getShareSuccess() {
        HashMap<String, String> map = new HashMap<>();
        // type and lq_id come from Intent extras set by the starting screen; share_type is fixed
        // to pengyouquan because the popup offers only Moments.
        map.put("type", getIntent().getStringExtra("ShareContentType"));
        map.put("lq_id", getIntent().getStringExtra("lq_id"));
        map.put("share_type", "pengyouquan");
        mQuery.okRequest()
                .setParams2(map)
                .setFlag("success")
                .byPost("https://www.app-server.example/?mod=super&act=appShareMsg&ctrl=index", this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

        if (flag.equals("goods") && NetResult.isSuccess3(this, success, object, error)) {

            // Each "goods" response builds a new adapter and registers the load-more listener on
            // mRvGoods again, so a later "goods" response would replace any pages already
            // appended.
            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
            mGoodsAdapter = new GoodsUpgradeAdapter(this, R.layout.item_goods_grid, goodsList);
            mGoodsAdapter.setOnLoadMoreListener(this, mRvGoods);
            mRvGoods.setAdapter(mGoodsAdapter);

        }
        //加载商品列表 第mPage
        if (flag.equals("more_goods") && NetResult.isSuccess3(this, success, object, error)) {
            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);

            // Pages are appended only while the adapter reports a load in progress. An empty page
            // calls loadMoreEnd, which marks the list as fully loaded; for example, if page 3
            // returns 0 items, mPage stays 3.
            if (mGoodsAdapter.isLoading() && goodsList.size() > 0) {
                mGoodsAdapter.addData(goodsList);
                mGoodsAdapter.loadMoreComplete();
            } else if (goodsList.size() <= 0) {

                mGoodsAdapter.loadMoreEnd();
            }
        } else if (flag.equals("more_goods")) {
            // The page was not shown: the retry asks for it again.
            mPage--;
            mGoodsAdapter.loadMoreFail();
        }
        // After a confirmed claim the share button is hidden and the receive button is shown, so
        // the share step cannot be started again from this page.
        if (flag.equals("success") && NetResult.isSuccess3(this, success, object, error)) {
            T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
            mQuery.id(R.id.btn_share).visibility(View.GONE);
            mQuery.id(R.id.btn_receive).visibility(View.VISIBLE);
            mQuery.id(R.id.tv_reward).text("恭喜您成功领取");
            mQuery.id(R.id.tv_share_str).text("可在账户余额中查看");

        }
    }

    @Override
    public void onLoadMoreRequested() {

        // The increment comes before the request so getMoreGoodsList sends the next page number.
        mPage++;
        getMoreGoodsList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_share:
                showSharePop();
                break;
            case R.id.btn_receive:
                // Opens the earnings record with p set to "1" and finishes this page so back does
                // not return to it.
                Intent intent = new Intent(this, EarningRecordActivity.class);
                intent.putExtra("p", "1");
                startActivity(intent);
                finish();
                break;


        }

    }

    //点击分享朋友圈
    private void showSharePop() {
        // The Moments row has its own click listener, so nothing in this popup goes through
        // onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_share_wechat_cricle, null);
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置焦点
        popWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to 70% while the popup is open; the dismiss listener restores 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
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
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage umImage = null;
                if (mShareImg != null) {
                    umImage = new UMImage(OpenRedActivity.this, mShareImg);
                }
                // Title, target URL and text are empty strings, so the share carries only the
                // image, and only when mShareImg is set.
                new ShareAction(OpenRedActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle("")
                        .setCallback(umShareListener)
                        .withTargetUrl("")
                        .withMedia(umImage)
                        .withText("")

                        .share();
                // Dismissed after share() is called, which restores the window alpha.
                popWindow.dismiss();
            }
        });
        // Anchored at the bottom of the pop_like view.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Only a reported success claims the reward; errors and cancels are only logged.
            getShareSuccess();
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
        // Forwards results to the Umeng SDK so it can finish the WeChat round trip and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
