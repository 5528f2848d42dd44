/*
 * Builds CommonWebActivity on about:blank, takes its WebView and calls its WebViewClient's
 * shouldInterceptRequest directly for three font file names. Each response must come from the
 * fonts in assets, which the first four bytes 0, 1, 0, 0 confirm. get supplies the minimal
 * WebResourceRequest those calls need.
 */
package com.talnevel.xs.core.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import com.talnevel.xs.R;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web screen answers the page's requests for its listed fonts from the fonts in assets. */
@RunWith(RobolectricTestRunner.class)
public class WebFontsTest {

    @Test
    public void listedFontsComeFromAssets() throws Exception {
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra(CommonWebActivity.KEY_COMMON_URL, "about:blank")).setup().get();
        // The WebView is the first child of the first child of llContainer, so this lookup depends
        // on that layout nesting.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.llContainer)).getChildAt(0)).getChildAt(0);
        for (String font : new String[] {"SourceHanSansCN-Medium.otf", "SourceHanSansCN-Regular.otf", "Roboto-Medium.ttf"}) {
            // A null response, meaning the request was not intercepted, makes getData throw.
            WebResourceResponse r = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get("https://h5.example/static/css/" + font));
            byte[] head = new byte[4];
            r.getData().read(head);
            assertArrayEquals(font, new byte[] {0, 1, 0, 0}, head); // a TrueType font file
        }
    }

    /**
     * Answers the interface with a GET for a subresource: not the main frame, no redirect, no
     * gesture and no headers.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
