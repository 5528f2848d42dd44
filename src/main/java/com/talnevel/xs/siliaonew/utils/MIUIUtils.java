/*
 * Sorts the device into one of three fixed system labels by matching substrings of
 * Build.MANUFACTURER.
 */
package com.talnevel.xs.siliaonew.utils;

import android.os.Build;

public class MIUIUtils {

    /**
     * "sys_miui" on Xiaomi, "sys_emui" on Huawei, "sys_other" elsewhere.
     */
    public static String getSystem() {
        // A null manufacturer becomes empty and so yields "sys_other"; lowercasing lets names in
        // any case match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        return "sys_other";
    }
}
