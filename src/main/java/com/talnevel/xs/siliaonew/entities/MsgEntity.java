/*
 * Mutable holder for a message's text, codes and type, all Strings, plus an aiteId list of Long
 * ids.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class MsgEntity {
    private String msgString;
    private String msgCodes;
    private String msgType;
    /**
     * aiteId has only a getter, which returns the stored list itself, so changes made through it
     * alter this object.
     */
    private List<Long> aiteId;

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public List<Long> getAiteId() {
        return aiteId;
    }
}
