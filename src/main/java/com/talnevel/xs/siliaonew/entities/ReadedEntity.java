/*
 * Sugar ORM record that stores a msgid and uniqueness pair as one row; ImMessage carries the same
 * two values as msgId and uniqueness.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class ReadedEntity extends SugarRecord {
    private String msgid;
    private String uniqueness;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
