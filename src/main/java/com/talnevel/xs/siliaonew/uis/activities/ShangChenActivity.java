/*
 * Loads the url from the intent in an in-app WebView with JavaScript on, and titles the screen
 * from the intent or with 商城 when no title is given.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Shows the web page of the extra "url" under the extra "title".
 */
public class ShangChenActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_plain;
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra("title");
        // Both null and "" count as empty here, so either gives the fallback title.
        return TextUtils.isEmpty(title) ? "商城" : title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url the WebView stays blank, and only the back view works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
