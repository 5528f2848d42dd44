/*
 * Read-only holder of one int messageType, which is 0 unless assigned.
 */
package com.talnevel.xs.siliaonew.entities;

public class Jpushdata {
    private int messageType;

    public int getMessageType() {
        return messageType;
    }
}
