/*
 * Read-only holder of one msg string; nothing here sets it.
 */
package com.talnevel.xs.siliaonew.entities;

public class AAentivity {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
