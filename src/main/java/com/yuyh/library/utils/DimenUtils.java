/*
 * Screen width in px from the system display metrics, with no Context needed.
 */
package com.yuyh.library.utils;

import android.content.res.Resources;

public class DimenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
