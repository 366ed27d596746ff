/*
 * Binds coupon goods rows and, on a row click, runs a chain that ends in opening the goods. A
 * click posts the item's fnuo_url to the goods-detail endpoint. onAccessComplete stores the
 * response fields in adapter-wide fields, loads a share page in the row's web view and opens it
 * through AlibcTrade. It then either loads the goods page with a JavaScript bridge or shows a logo
 * popup straight away. The bridge's open_web action broadcasts an intent that ShowPopReceiver
 * answers by showing the popup. The popup starts a two-second timer, and its onFinish picks the
 * destination from those fields and saved preferences. Every row shares one set of fields, so the
 * last response decides what the timer opens.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.RequestUtils;
import com.evrivo.www.enty.HomeGoods;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.widget.PopupWindowUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 说明:优惠券商品列表
 */

public class HomeGoodsAdapter extends BaseQuickAdapter<HomeGoods, BaseViewHolder> implements OkhttpUtils.OkhttpListener {
    private LinearLayout mLlGoods;
    private Activity mActivity;
    private MQuery mq;
    /**
     * Set only by the bridge's open_web action and never cleared here, so a value from an earlier
     * click can still be used by a later timer run.
     */
    private String mDetailUrl = "";
    private PopupWindowUtils popupWindowUtilsLogo;
    private String mFnuoUrl;
    private WebView mWvGoodsDetail;
    private String mId;
    private String mFnuoId;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mYhqType;
    private View view;
    /**
     * Holds the response's is_not_dqst flag: "1" selects the bridge path, and any other non-null
     * value selects the direct popup and the preference-based navigation.
     */
    private String mIsWakeUpTaoBao;

    public HomeGoodsAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<HomeGoods> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeGoods item) {
        // The MQuery and the web view below are re-taken on each bind, so the click request and
        // the response handling use the ones from the most recently bound row.
        mq = new MQuery(mActivity);
        ImageView ivShopType = helper.getView(R.id.iv_shop_type);
        TextView tvGoodsTitle = helper.getView(R.id.tv_goods_title);
        LinearLayout llPreferential = helper.getView(R.id.ll_preferential);
        mLlGoods = helper.getView(R.id.ll_goods);
        mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
        mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);
        mWvGoodsDetail.getSettings().setDomStorageEnabled(true);
        mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        helper.setText(R.id.tv_goods_price,item.getGoods_price());
        helper.setText(R.id.tv_goods_sale,item.getQgStr());
        // The plain title is set first, so if the shop comparison below throws, the row still
        // shows an unprefixed title.
        tvGoodsTitle.setText(item.getGoods_title());
        ImageUtils.setImage(mActivity,item.getGoods_img(), (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_preferential_price,item.getYhq_span());
        // A coupon flag of "1" shows the coupon block and any other value hides it. This
        // comparison sits outside the try, so a null flag throws out of convert.
        if(item.getYhq().equals("1")){
            llPreferential.setVisibility(View.VISIBLE);
        }else {
            llPreferential.setVisibility(View.GONE);
        }
        // Shop ids "1", "2" and "3" each show a matching icon and prefix the title with two
        // full-width spaces. Any other id hides the icon. A null shop id throws, the exception is
        // caught, and the icon keeps whatever visibility the recycled view had.
        try {
            if(item.getShop_id().equals("1")){
                ivShopType.setVisibility(View.VISIBLE);
                ivShopType.setImageResource(R.mipmap.small_taobao);
                tvGoodsTitle.setText("　　"+item.getGoods_title());
            }else if(item.getShop_id().equals("2")){
                ivShopType.setVisibility(View.VISIBLE);
                ivShopType.setImageResource(R.mipmap.small_tmall);
                tvGoodsTitle.setText("　　"+item.getGoods_title());
            }else if(item.getShop_id().equals("3")){
                ivShopType.setVisibility(View.VISIBLE);
                ivShopType.setImageResource(R.mipmap.small_jd);
                tvGoodsTitle.setText("　　"+item.getGoods_title());
            }else {
                tvGoodsTitle.setText(item.getGoods_title());
                ivShopType.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mLlGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's URL is copied into the shared field at click time. The response later
                // overwrites it with the server's fnuo_url.
                mFnuoUrl = item.getFnuo_url();
                getGoodsDetail();
            }
        });
    }

    private void getGoodsDetail(){
        HashMap<String,String> map = new HashMap<>();
        map.put("url",mFnuoUrl);
        // No progress dialog is shown. The reply comes back to onAccessComplete, marked with the
        // "goods_detail" flag.
        mq.okRequest().setParams(map).setFlag("goods_detail").showDialog(false).byPost("https://www.shopapi.example/?mod=super&act=appGoodsDetail&ctrl=index",this);

    }
    private void showPopGoTaoBao() {
        // A new popup is inflated on every call. It is anchored to the activity's pop_like view,
        // so the hosting activity must contain that view.
        view = LayoutInflater.from(mActivity).inflate(R.layout.pop_go_taobao, null);
        popupWindowUtilsLogo = new PopupWindowUtils(mActivity, view);
        ImageView ivJumpLogo = (ImageView) view.findViewById(R.id.jump_mylogo);

        // The icon URL saved under goods_detail_icon is used when it is non-empty, with the error
        // image as both placeholder and fallback. Otherwise the launcher icon is shown.
        if (!SPUtils.getPrefString(mActivity, "goods_detail_icon", "").equals("")) {
            ImageUtils.loadImageViewLoding(mActivity, SPUtils.getPrefString(mActivity, "goods_detail_icon", ""), ivJumpLogo, R.mipmap.app_err_image, R.mipmap.app_err_image);
        } else {
            ivJumpLogo.setImageResource(R.mipmap.ic_launcher);
        }
        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindowUtilsLogo.showAtLocation((View) mActivity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
        // Navigation does not happen here. It waits for the shared timer's onFinish, two seconds
        // later, which also dismisses this popup.
        timerPop.start();
    }

    @Override
    public void onAccessComplete(boolean success, final String object, IOException error, String flag) {
        try {
            // Only the goods-detail reply is handled, and only when NetResult.isSuccess3 accepts
            // it. Any exception while parsing is caught below, which can leave some fields updated
            // and others holding values from the previous click.
            if(flag.equals("goods_detail") && NetResult.isSuccess3(mActivity, success, object, error)){
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                mYhqType = jsonObjectData.getString("yhq_type");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");
                // The share page and the AlibcTrade H5 view open only for a non-null, non-empty
                // fnuo_id. For example, an empty id skips straight to the branch on
                // mIsWakeUpTaoBao.
                if(mFnuoId!=null && !mFnuoId.equals("")){
                    String url = "http://www.shopapi.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id="+mFnuoId;
                    mWvGoodsDetail.loadUrl(url);
                    Logger.d(String.valueOf(mWvGoodsDetail.getUrl()));
                    // The page is shown in H5 mode inside the row's web view. The callback below
                    // only logs payment and failure results; cart results are ignored.
                    AlibcTrade.show(mActivity, mWvGoodsDetail, null, null,
                            new AlibcPage(url),
                            new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {

                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    //交易成功回调
                                    if(tradeResult.resultType.equals(AlibcResultType.TYPECART)){
                                        //加购成功的回调，可以用来监听加购动作
                                    }else if(tradeResult.resultType.equals(AlibcResultType.TYPEPAY)){
                                        //支付成功的回调
                                        L.i(""+  tradeResult.payResult.paySuccessOrders +
                                                tradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    //失败回调，可以监听错误码
                                    L.i("电商SDK出错,错误码="+errCode
                                            + " / 错误消息=" + errMsg);
                                }
                            });
                }
                // A null is_not_dqst throws here and is caught, so neither the bridge nor the
                // popup runs.
                if(mIsWakeUpTaoBao.equals("1")){
                    // The bridge is exposed to page scripts as AndroidWebView, and the goods URL
                    // is loaded with "&js=on" appended. From then on, the page's open_web call
                    // triggers the popup.
                    mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    mWvGoodsDetail.loadUrl(mFnuoUrl +"&js=on");
                }else {
                    showPopGoTaoBao();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * WebView runs JavascriptInterface methods on a background thread. Sending a broadcast hands
     * the popup work to ShowPopReceiver instead of showing it from that thread.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String url) {
            // Only the open_web action is acted on; any other action string is ignored.
            if (action.equals("open_web")) {
                mDetailUrl = url;
                Intent intent = new Intent("com.example.showpop.receiver");
                mActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Its only job is to show the popup when the bridge's broadcast arrives.
     */
    public class ShowPopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }

    /**
     * Runs for 2000 ms with 10 ms ticks. The ticks do nothing; only onFinish matters.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // On the bridge path, the URL that the page passed through open_web is preferred. If
            // no page URL was passed, the server's fnuo_url is used.
            if(mIsWakeUpTaoBao.equals("1")){
                //如果跳转的淘宝
                if(!TextUtils.isEmpty(mDetailUrl)){
                    ActivityJump.toAliBaichuan(mActivity, mDetailUrl);
                }else {
                    ActivityJump.toAliBaichuan(mActivity, mFnuoUrl);
                }
            }else{
                //判断是否开启了淘宝、商家授权
                if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("0")) {
                    //淘宝授权关闭
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                    } else {
                        new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("")
                                .setYhqPrice(mYhqPrice).showDetail();
                    }
                } else if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("1")) {
                    //淘宝授权开启
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        // With authorisation on and open type "0", a yhq_type of "1" keeps the
                        // coupon URL. Any other value, including null, passes an empty coupon URL
                        // but still passes the goods URL.
                        if (mYhqType != null && mYhqType.equals("1")) {
                            //带优惠券链接
                            new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            //不带优惠券链接
                            new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl)
                                    .setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    }
                    else {
                        // When the open type is not "0", both branches blank the URL and the
                        // coupon URL, whatever yhq_type is.
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("")
                                    .setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            new RequestUtils(mActivity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("")
                                    .setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    }
                }
            }
        }
    };
}
