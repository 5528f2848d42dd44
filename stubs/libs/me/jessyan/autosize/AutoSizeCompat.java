// Stand-in for AndroidAutoSize (me.jessyan.autosize, screen density adaptation), which can't be had here: not served by Maven Central.
package me.jessyan.autosize;

import android.content.res.Resources;

/** Density adaptation only rescales the layout; here the resources keep the device density. */
public class AutoSizeCompat {
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
