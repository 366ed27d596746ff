package com.evrivo.www.ui;

/** 商品详情: a goods' Taobao page ("url", its fnuo_url), opened through Baichuan as WebTBActivity does. */
public class GoodsDetailsActivity extends WebTBActivity {

    @Override
    protected String pageTitle() {
        return "商品详情";
    }
}
