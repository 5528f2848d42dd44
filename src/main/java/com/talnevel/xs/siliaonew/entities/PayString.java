/*
 * Read-only holder of one msgid string, with no setter or constructor.
 */
package com.talnevel.xs.siliaonew.entities;

public class PayString {
    private String msgid;

    public String getMsgid() {
        return msgid;
    }
}
