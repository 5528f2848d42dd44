/*
 * Tells whether a string is null or blank after trim().
 */
package com.talnevel.bodychecklib.x.util;

public class Check {

    public static boolean IsStringNULL(String s) {
        return s == null || s.trim().length() == 0;
    }
}
