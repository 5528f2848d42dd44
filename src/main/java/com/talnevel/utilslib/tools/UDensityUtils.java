/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;

public class UDensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
