/*
 * Supplies AgentWeb with a FrameLayout holding one WebView that fills it. getLayout and getWebView
 * return that same pair, created at construction.
 */
package com.talnevel.xs.core.widget

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.just.agentweb.IWebLayout

/**
 * AgentWeb 使用的网页布局
 */
class WebLayout(activity: Activity) : IWebLayout {

    private val webView = WebView(activity)

    /**
     * -1 is MATCH_PARENT for both the width and the height.
     */
    private val layout = FrameLayout(activity).apply { addView(webView, -1, -1) }

    override fun getLayout(): ViewGroup = layout

    override fun getWebView(): WebView = webView
}
