package com.evrivo.www.ui;

/** 京东: a JD page ("url"). */
public class WebJDActivity extends WebActivity {

    @Override
    protected String pageTitle() {
        return "京东";
    }
}
