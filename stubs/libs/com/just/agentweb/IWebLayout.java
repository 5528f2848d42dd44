// Stand-in for AgentWeb (com.just.agentweb, a WebView wrapper), which can't be had here: not served by Maven Central.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** A layout holding the WebView AgentWeb uses; the layout is what goes into the parent. */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
