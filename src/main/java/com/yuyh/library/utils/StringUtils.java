/*
 * Tells whether a character sequence is null or has no characters.
 */
package com.yuyh.library.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
