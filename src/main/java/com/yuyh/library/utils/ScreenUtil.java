/*
 * Converts density-independent sizes to pixels and reads the screen width in pixels, both from
 * display metrics.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 2.625 gives 7.875 + 0.5, so
        // 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
