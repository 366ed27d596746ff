package com.evrivo.www.ui;

/** 网页客服: the online customer service page ("url"). */
public class WebOnlineServiceActivity extends WebActivity {

    @Override
    protected String pageTitle() {
        return "在线客服";
    }
}
