/*
 * Builds on WebActivity. initData adds the rebate line after the parent's setup. loadPage, which
 * the parent's initView calls with the "url" extra, hands the page to the Baichuan SDK instead of
 * loading it straight into the WebView.
 */
package com.evrivo.www.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.evrivo.www.R;
import com.evrivo.www.utils.L;

/**
 * 淘宝 阿里百川: a Taobao page ("url") opened through Baichuan in the page's WebView, with the
 * rebate the goods earns ("return_price", 百川返利信息) above it when one is given.
 */
public class WebTBActivity extends WebActivity {

    @Override
    public void initData() {
        super.initData();
        String returnPrice = getIntent().getStringExtra("return_price");
        if (!TextUtils.isEmpty(returnPrice)) {
            // When return_price is missing or empty, the rebate line keeps the layout's own state.
            // Otherwise "3.5" reads as 下单预计返 3.5 元.
            mq.id(R.id.tv_return_price).text("下单预计返 " + returnPrice + " 元").visibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadPage(String url) {
        // Passes the parent's chromeClient, so page titles still reach the title bar when no
        // "title" extra was given. SDK failures are only logged.
        AlibcTrade.show(this, webView, new WebViewClient(), chromeClient, new AlibcPage(url),
                new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                    }
                });
    }
}
