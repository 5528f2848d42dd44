/*
 * Reports whether the GPS location provider is switched on, using the context stored by
 * Utils.init.
 */
package com.yuyh.library.utils.network;

import android.content.Context;
import android.location.LocationManager;

import com.yuyh.library.utils.Utils;

public class NetworkUtils {

    public static boolean isGpsEnabled() {
        // Utils.getContext throws IllegalStateException if init has not run; a null service counts
        // as off.
        LocationManager lm = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
