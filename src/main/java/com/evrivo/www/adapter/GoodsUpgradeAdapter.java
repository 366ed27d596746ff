/*
 * Binds each GoodsUpgrade into a list row and, when a row is tapped, sends the user to that goods'
 * detail. Items flagged as pdd or jd jump straight to a detail screen. All others post the item's
 * fnuo_url; the response fills the shared fields that later steps read. If is_not_dqst is "1", the
 * WebView loads the goods page with a JS bridge, whose "open_web" call sends a broadcast that
 * ShowPopReceiver turns into the jump popup. Otherwise the popup shows at once, and when its
 * 2-second timer ends it opens the detail in a way chosen by stored preferences.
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

/**
 * 说明:升级商品
 */
public class GoodsUpgradeAdapter extends BaseQuickAdapter<GoodsUpgrade, BaseViewHolder> implements OkhttpUtils.OkhttpListener {

    /**
     * Host activity, used for inflating, preferences, broadcasts and every jump.
     */
    private Activity mActivity;
    /**
     * Replaced on each bind, so requests go through the MQuery made for the last bound row.
     */
    private MQuery mQuery;
    /**
     * Set only by the JS bridge; while empty, the timer opens mFnuoUrl instead.
     */
    private String mDetailUrl = "";//跳转商详页
    private PopupWindowUtils popupWindowUtilsLogo;
    /**
     * Shared between the click, the response handler and the timer. mFnuoUrl and mFnuoId are first
     * seeded from the tapped item, then overwritten from the goods_detail response; the rest come
     * only from that response.
     */
    private String mIsWakeUpTaoBao, mFnuoUrl, mFnuoId, mId, mYhqUrl, mYhqPrice, mYhqType;
    /**
     * Reassigned on every bind, so the response handler loads pages into the WebView of the most
     * recently bound row, not necessarily the tapped one.
     */
    private WebView mWvGoodsDetail;

    public GoodsUpgradeAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<GoodsUpgrade> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsUpgrade item) {
        mQuery = new MQuery(mActivity);

        mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
        // JavaScript must be on for the pages loaded later, including the js=on page that calls
        // back through the AndroidWebView bridge.
        mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);//js加载权限
        mWvGoodsDetail.getSettings().setDomStorageEnabled(true);//dom加载权限
        mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Ideographic spaces put in front of the title. Shop "2" gets three, shop "3" with
        // isJdSale "1" gets four, and every other case gets two.
        String balnk;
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
        ImageUtils.setImage(mActivity, item.getGoods_img(), helper.getView(R.id.siv_img));
        ImageUtils.setPicture(mActivity, item.getShop_img(), helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_title, balnk+item.getGoods_title());
        helper.setText(R.id.tv_goods_cost_price, item.getGoods_cost_price());
        helper.setText(R.id.tv_sales, "月销" + item.getGoods_sales());
        helper.setText(R.id.tv_price, item.getGoods_price());
        helper.setText(R.id.tv_save_rate, item.getCr_str());

        if (item.getIs_support().equals("0")) {
            helper.getView(R.id.ll_reward).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_reward).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reward_str, item.getZuan_str());
            helper.setText(R.id.tv_reward_money, item.getZuan_money());
        }

        // Coupon badge. With yhq "0" and zhe "10折", it is hidden. With yhq "0" and another zhe,
        // such as "8折", it shows "8折". With any non-"0" yhq, it shows yhq_span.
        if (item.getYhq().equals("0") && item.getZhe().equals("10折")) {
            helper.getView(R.id.tv_coupon).setVisibility(View.GONE);
        } else if (item.getYhq().equals("0") && !item.getZhe().equals("10折")) {
            helper.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon, item.getZhe());
        } else if (!item.getYhq().equals("0")) {
            helper.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon, item.getYhq_span());
        }

        helper.getView(R.id.ll_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the shared fields from this item so getGoodsDetail can use them before any
                // response arrives.
                mFnuoUrl = item.getFnuo_url();
                mFnuoId = item.getFnuo_id();
                String goodType;
                // pdd is checked before jd, so an item flagged as both is treated as type "1".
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
     * Type "3" posts the item URL under flag "goods_detail" with this adapter as listener, so the
     * reply arrives in onAccessComplete. Types "1" and "2" open the detail screen directly with
     * the fnuo id.
     */
    private void getGoodsDetail(String goodType) {
        if (goodType.equals("3")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", mFnuoUrl);
            mQuery.okRequest().setParams(map).setFlag("goods_detail").showDialog(false).byPost("https://www.mall.example/?mod=super&act=appGoodsDetail&ctrl=index", this);
        }else {
            ActivityJump.toGoodsDetail(mActivity,mFnuoId,goodType);
        }
    }

    /**
     * Builds the jump popup. It uses the goods_detail_icon image from preferences, or the launcher
     * icon when none is stored, and centres the popup over the activity's pop_like view, which
     * must exist in its layout. It then starts timerPop, which closes the popup and performs the
     * jump.
     */
    private void showPopGoTaoBao() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_go_taobao, null);//加载自定义布局
        popupWindowUtilsLogo = new PopupWindowUtils(mActivity, view);

        ImageView ivJumpLogo = view.findViewById(R.id.jump_mylogo);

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
     * Runs for 2000 ms. Ticks are ignored; only onFinish acts.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // mIsWakeUpTaoBao comes from the last response. With "1", the URL reported by the page
            // is opened, falling back to mFnuoUrl.
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(mActivity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(mActivity, mFnuoUrl);
                }
            } else {
                // Otherwise the jump depends on two preferences. If appopentaobao_onoff is neither
                // "0" nor "1", the popup is only dismissed.
                if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("0")) {
                    // With switch "0", open type "0" passes the goods URL and coupon URL. Any
                    // other open type passes both blank.
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                    } else {
                        new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                    }
                } else if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("1")) {
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        // With switch "1" and open type "0", the coupon URL is passed only when
                        // yhq_type is "1".
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            new RequestUtils(mActivity, mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    } else {
                        // With any other open type, the URL and coupon URL are blank whatever
                        // yhq_type is.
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

    /**
     * Handles only successful "goods_detail" replies, as checked by NetResult.isSuccess3. Any
     * exception, such as a missing data object, is printed and swallowed. In that case fields
     * assigned before the failure keep their new values and no popup or page appears.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("goods_detail") && NetResult.isSuccess3(mActivity, success, object, error)) {
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                mYhqType = jsonObjectData.getString("yhq_type");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");

                //阿里百川
                if (mFnuoId != null && !mFnuoId.equals("")) {
                    // When fnuo_id is present, the sharing page is loaded into the WebView and
                    // also opened through AlibcTrade in H5 mode. Its callback only logs.
                    mWvGoodsDetail.loadUrl("http://www.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    Logger.d(String.valueOf(mWvGoodsDetail.getUrl()));
                    AlibcTrade.show(mActivity, mWvGoodsDetail, null, null, new AlibcPage("http://www.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            // Order results are logged only for payment results, not cart ones.
                            if (!tradeResult.resultType.equals(AlibcResultType.TYPECART)
                                    && tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        }
                    });
                }

                // The bridge is added before loadUrl because an added interface only becomes
                // visible to pages loaded after it.
                if (mIsWakeUpTaoBao.equals("1")) {//需打开商详
                    mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                } else {
                    // Without the page step, the popup and its timer start immediately.
                    showPopGoTaoBao();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示跳转淘宝弹窗的广播接收器
     */
    public class ShowPopReceiver extends BroadcastReceiver {
        /**
         * Receives the broadcast sent by androidJs and shows the jump popup from the receiver's
         * callback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }

    /**
     * Exposed to page script as AndroidWebView. Its methods run on a WebView thread, not the UI
     * thread, so it hands off to the UI through a broadcast instead of showing the popup itself.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String detailUrl) {
            // Only the "open_web" action is handled. The URL is stored before broadcasting so the
            // timer can read it when the popup closes.
            if (action.equals("open_web")) {
                mDetailUrl = detailUrl;
                Intent intent = new Intent("com.example.showpop.receiver");
                mActivity.sendBroadcast(intent);
            }
        }

    }

}
