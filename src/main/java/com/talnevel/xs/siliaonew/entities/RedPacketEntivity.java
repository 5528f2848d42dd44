/*
 * Read-only pair of a redPacketId and a msg string, with no setters or constructor.
 */
package com.talnevel.xs.siliaonew.entities;

public class RedPacketEntivity {
    private String redPacketId;
    private String msg;

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getMsg() {
        return msg;
    }
}
