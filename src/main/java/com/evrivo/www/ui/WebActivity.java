package com.evrivo.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;

/**
 * 网页: the title bar (back, title) over a WebView that opens the "url" extra. The title is the
 * "title" extra, or the page's own title when none is given.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    protected MQuery mq;
    protected WebView webView;
    private String title;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        title = pageTitle();
        mq.id(R.id.title).text(title == null ? "" : title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void initView() {
        loadPage(getIntent().getStringExtra("url"));
    }

    /** The title the bar keeps; an empty one gives way to the page's own title. */
    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected void loadPage(String url) {
        webView.loadUrl(url);
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            if (TextUtils.isEmpty(title)) {
                mq.id(R.id.title).text(pageTitle);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page's own history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
