/*
 * Sugar ORM record with three columns; only headUrl has accessors, while belongGroupId and uid
 * have none.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class GroupFriendEntivity extends SugarRecord {
    private String belongGroupId;
    private String uid;
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
