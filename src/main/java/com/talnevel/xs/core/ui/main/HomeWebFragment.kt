/*
 * Hosts one WebView that loads the H5 home page with JavaScript and DOM storage enabled, and
 * exposes AndroidInterface to page scripts under the name android. initView must run before
 * loadUrl or clearWebViewCache, because both use the lateinit webView.
 */
package com.talnevel.xs.core.ui.main

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.ui.webview.AndroidInterface
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url

/**
 * 首页第二个标签：积分商城H5
 */
class HomeWebFragment : BaseFragment() {

    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.fragment_home_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View) {
        webView = view.findViewById(R.id.web_home)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(AndroidInterface(this), "android")
        webView.loadUrl(H5UrlRouter.url(Url.HOME))
    }

    // Called from the JavaScript thread as well, so the WebView is reached through its own thread.
    fun loadUrl(url: String) {
        webView.post { webView.loadUrl(url) }
    }

    fun clearWebViewCache() {
        // Passing true clears the disk cache files as well as the memory cache.
        webView.post { webView.clearCache(true) }
    }
}
