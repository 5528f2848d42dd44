/*
 * Holds one int userId, readable only; nothing here sets it.
 */
package com.talnevel.xs.siliaonew.bean;

public class JpushMessageBean {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
