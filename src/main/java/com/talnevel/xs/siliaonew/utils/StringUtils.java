/*
 * Null-tolerant string checks: isEmpty treats null and zero length alike, and null2Length0 turns
 * null into "".
 */
package com.talnevel.xs.siliaonew.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }
}
