/*
 * Binds product rows in a list and, when a row is tapped, sends the user to that product's detail.
 * Some item types open an in-app detail screen directly; the rest post the item URL to a server,
 * and onAccessComplete handles the reply. That reply fills the shared fields, loads a page into
 * the row's WebView, and then either adds a JavaScript bridge and loads the item URL or shows a
 * popup. The bridge sends a broadcast that ShowPopReceiver turns into the same popup, and the
 * popup starts timerPop, whose onFinish closes it and opens the detail from the fields the reply
 * set.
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
import com.evrivo.www.enty.GoodsUpgrade;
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

public class GoodsListAdapter extends BaseQuickAdapter<GoodsUpgrade, BaseViewHolder> implements OkhttpUtils.OkhttpListener {
    /**
     * Rebuilt on every convert call, so the detail request is sent by whichever MQuery was built
     * last.
     */
    private MQuery mQuery;
    /**
     * Holds the WebView of the row bound most recently by convert, which need not be the row that
     * was tapped; onAccessComplete loads its pages into this view.
     */
    private WebView mWvGoodsDetail;
    /**
     * Set by the JavaScript bridge; when it is non-empty, the timer opens it instead of mFnuoUrl.
     */
    private String mDetailUrl = "";
    /**
     * Taken from the tapped item first, then overwritten by the server's fnuo_url.
     */
    private String mFnuoUrl;
    private String mYhqUrl;
    /**
     * The value "1" sends onAccessComplete down the bridge-and-load path and the timer straight to
     * toAliBaichuan; any other value leads to the popup and then RequestUtils.
     */
    private String mIsWakeUpTaoBao;
    private String mFnuoId;
    private String mYhqPrice;
    private String mYhqType;
    /**
     * Replaced each time showPopGoTaoBao runs, so the timer closes whichever popup is current.
     */
    private PopupWindowUtils popupWindowUtilsLogo;
    private String mId;
    private Activity mActivity;


    /**
     * Keeps the activity for image loading, preference reads, broadcasts, popups and navigation.
     */
    public GoodsListAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<GoodsUpgrade> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    /**
     * Runs for each row bind: it fills the views, turns on JavaScript and DOM storage for the
     * row's WebView, and stores that view and a fresh MQuery in the shared fields.
     */
    @Override
    protected void convert(BaseViewHolder helper, final GoodsUpgrade item) {

        mQuery = new MQuery(mActivity);

        mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
        WebSettings detailSettings = mWvGoodsDetail.getSettings();
        detailSettings.setJavaScriptEnabled(true);
        detailSettings.setDomStorageEnabled(true);
        detailSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        ImageUtils.setImage(mActivity, item.getGoods_img(), (ImageView) helper.getView(R.id.siv_img));
        ImageUtils.setPicture(mActivity, item.getShop_img(), (ImageView) helper.getView(R.id.iv_logo));

        // leading full-width spaces before the title, depending on the shop type
        String balnk;
        // Shop id "3" with isJdSale "1" gets four spaces and shop "2" gets three; every other case
        // gets two.
        if (item.getShop_id().equals("1")) {
            balnk = "　　";
        } else if (item.getShop_id().equals("2")) {
            balnk = "　　　";
        } else if (item.getShop_id().equals("3")) {
            if (item.getIsJdSale().equals("1")) {
                balnk = "　　　　";
            } else {
                balnk = "　　";
            }
        } else if (item.getShop_id().equals("4")) {
            balnk = "　　";
        } else {
            balnk = "　　";
        }
        helper.setText(R.id.tv_store_type, item.getPrice_str());
        helper.setText(R.id.tv_title, balnk + item.getGoods_title());
        helper.setText(R.id.tv_goods_cost_price, item.getGoods_cost_price());
        helper.setText(R.id.tv_sales, "月销" + item.getGoods_sales());
        helper.setText(R.id.tv_price, item.getGoods_price());
        helper.setText(R.id.tv_save_rate, item.getCr_str());
        // Between them the three branches cover every yhq value, so the label's visibility is
        // always set again, which recycled row views need.
        if (item.getYhq().equals("0") && item.getZhe().equals("10折")) {//没有优惠券且商品原价现价相等
            helper.getView(R.id.tv_coupon).setVisibility(View.GONE);
        } else if (item.getYhq().equals("0") && !item.getZhe().equals("10折")) {//没有优惠券且商品原价现价不相等
            helper.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon, item.getZhe());
        } else if (!item.getYhq().equals("0")) {//有优惠券
            helper.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon, item.getYhq_span());
        }
        // is_support "0" hides the reward block; any other value shows it with the two reward
        // strings.
        if (item.getIs_support().equals("0")) {
            helper.getView(R.id.ll_reward).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_reward).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reward_str, item.getZuan_str());
            helper.setText(R.id.tv_reward_money, item.getZuan_money());
        }

        // The listener captures the bound item, copies its URL and id into the shared fields, and
        // turns its flags into a type code. pdd "1" gives "1", otherwise jd "1" gives "2",
        // otherwise "3". Because pdd is checked first, an item flagged for both gets "1".
        helper.getView(R.id.ll_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFnuoUrl = item.getFnuo_url();
                mFnuoId = item.getFnuo_id();
                String goodType;
                if (item.getPdd().equals("1")) {
                    goodType = "1";
                } else if (item.getJd().equals("1")) {
                    goodType = "2";
                } else {
                    goodType = "3";
                }
                getGoodsDetail(goodType);
            }
        });
    }

    /**
     * Type "3" posts the item URL with the flag "goods_detail" and this adapter as listener, so
     * the reply comes back in onAccessComplete. Types "1" and "2" skip the network and open the
     * detail screen with mFnuoId.
     */
    private void getGoodsDetail(String goodType) {
        if (goodType.equals("3")) {               //获取淘宝详情数据写入至webview
            HashMap<String, String> map = new HashMap<>();
            map.put("url", mFnuoUrl);
            mQuery.okRequest().setParams(map)
                    .setFlag("goods_detail").showDialog(false)
                    .byPost("https://www.shop-host.example/?mod=super&act=appGoodsDetail&ctrl=index", this);
        } else {
            ActivityJump.toGoodsDetail(mActivity, mFnuoId, goodType);
        }
    }

    /**
     * Builds the popup and shows the icon saved under "goods_detail_icon" when it is non-empty,
     * using an error placeholder, or the launcher icon otherwise. It centres the popup over the
     * activity's pop_like view and then starts timerPop, which does the navigation when it ends.
     */
    private void showPopGoTaoBao() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_go_taobao, null);
        popupWindowUtilsLogo = new PopupWindowUtils(mActivity, view);
        ImageView ivJumpLogo = (ImageView) view.findViewById(R.id.jump_mylogo);
        if (!SPUtils.getPrefString(mActivity, "goods_detail_icon", "").equals("")) {
            ImageUtils.loadImageViewLoding(mActivity, SPUtils.getPrefString(mActivity, "goods_detail_icon", ""), ivJumpLogo, R.mipmap.app_err_image, R.mipmap.app_err_image);
        } else {
            ivJumpLogo.setImageResource(R.mipmap.ic_launcher);
        }
        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowUtilsLogo.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

        timerPop.start();
    }

    /**
     * Only the "goods_detail" flag is handled. Any exception thrown while parsing or reading
     * fields is caught and printed, and the tap then has no further effect.
     */
    @Override
    public void onAccessComplete(boolean successful, String object, IOException error, String flag) {

        try {
            switch (flag) {
                case "goods_detail":
                    if (NetResult.isSuccess3(mActivity, successful, object, error)) {
                        // Copies seven fields from the reply's data object, overwriting the URL
                        // and id taken from the tapped item.
                        JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                        mYhqType = jsonObjectData.getString("yhq_type");
                        mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                        mFnuoUrl = jsonObjectData.getString("fnuo_url");
                        mId = jsonObjectData.getString("id");
                        mFnuoId = jsonObjectData.getString("fnuo_id");
                        mYhqUrl = jsonObjectData.getString("yhq_url");
                        mYhqPrice = jsonObjectData.getString("yhq_price");

                        // With a non-empty fnuo_id, the share page built from that id is loaded
                        // into the WebView and passed to AlibcTrade.show in H5 mode; the callback
                        // only logs pay results and errors.
                        if (mFnuoId != null && !mFnuoId.equals("")) {
                            mWvGoodsDetail.loadUrl("http://www.shop-host.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                            Logger.d(String.valueOf(mWvGoodsDetail.getUrl()));
                            AlibcTrade.show(mActivity, mWvGoodsDetail
                                    , null, null
                                    , new AlibcPage("http://www.shop-host.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId)
                                    , new AlibcShowParams(OpenType.H5, false)
                                    ,null,null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    // A cart result is ignored; only a pay result is logged.
                                    if(alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)){
                                    } else if(alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)){
                                        L.i(""+alibcTradeResult.payResult.paySuccessOrders
                                                +alibcTradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    L.i("电商SDK出错,错误码="+errCode+" / 错误消息="+errMsg);
                                }
                            });
                        }
                        // For "1", a bridge named AndroidWebView is added before the item URL is
                        // loaded with "&js=on" appended, so the page script can call
                        // OnClickMethod. For any other value the popup appears at once.
                        if (mIsWakeUpTaoBao.equals("1")) {
                            mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                            mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                        } else {
                            showPopGoTaoBao();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to page script through the AndroidWebView bridge. Only the action "open_web" does
     * anything: it stores the url in mDetailUrl and sends a broadcast. Every other action is
     * ignored.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String url) {
            if (action.equals("open_web")) {
                mDetailUrl = url;
                Intent showPopIntent = new Intent("com.example.showpop.receiver");
                mActivity.sendBroadcast(showPopIntent);
            }
        }
    }

    /**
     * Shows the popup for any intent it receives, without reading the intent.
     */
    public class ShowPopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }

    /**
     * Counts down 2000 ms with 10 ms ticks, and the ticks do nothing. There is one shared
     * instance, so every showPopGoTaoBao call restarts this same timer.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // For "1", opens mDetailUrl if the bridge supplied one, otherwise mFnuoUrl.
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(mActivity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(mActivity, mFnuoUrl);
                }
            } else {
                // Two preferences decide which URLs RequestUtils receives. With onoff "0", open
                // type "0" passes both the item URL and the coupon URL, and any other open type
                // blanks both. With onoff "1" and open type "0", yhq_type "1" passes both URLs,
                // while any other yhq_type passes the item URL and a blank coupon URL. An onoff
                // value that is neither "0" nor "1" only closes the popup.
                if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("0")) {

                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                    } else {
                        new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                    }

                } else if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("1")) {
                    // For example, onoff "1" with open type "2" blanks both URLs whatever the
                    // yhq_type is.
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    } else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    }
                }
            }
        }
    };
}
