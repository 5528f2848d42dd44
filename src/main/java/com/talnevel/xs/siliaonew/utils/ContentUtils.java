/*
 * Reads the current display height in pixels from the context's resources.
 */
package com.talnevel.xs.siliaonew.utils;

import android.content.Context;

public class ContentUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
