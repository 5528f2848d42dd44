/*
 * Sugar ORM record pairing a message id with a destination id. SugarRecord supplies the row's own
 * id, and destId is a boxed Long, so it may be null.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class AiteEntivity extends SugarRecord {
    private String msgId;
    private Long destId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }
}
