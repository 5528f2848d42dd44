/*
 * Checks that H5UrlRouter builds portal URLs with exactly one "?" carrying a numeric t before the
 * hash route.
 */
package com.talnevel.xs.core.ui.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class H5UrlRouterTest {

    @Test
    public void portalUrlsCarryOneQueryMark() {
        String home = H5UrlRouter.INSTANCE.url(Url.HOME);
        assertTrue(home, home.matches(".*/wfb-mall/portal/\\?t=\\d+#/home"));
        assertFalse(H5UrlRouter.INSTANCE.url(Url.INVITATION).contains("??"));
    }
}
