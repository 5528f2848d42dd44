/*
 * Formats epoch milliseconds as a date and time to the minute, and a duration as minutes and
 * seconds.
 */
package com.yuyh.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getAllTimeNoSecond(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * A duration in ms as mm:ss.
     */
    public static String getMsTime(long ms) {
        // Integer division drops leftover milliseconds: 125999 ms gives 125 s, shown as 02:05.
        long s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
