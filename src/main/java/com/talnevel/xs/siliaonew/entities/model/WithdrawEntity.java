/*
 * Mutable holder of one msgid string, with a plain getter and setter.
 */
package com.talnevel.xs.siliaonew.entities.model;

public class WithdrawEntity {
    private String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
