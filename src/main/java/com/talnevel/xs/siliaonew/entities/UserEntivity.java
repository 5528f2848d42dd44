/*
 * Sugar ORM record for a user with userId, name and headUrl; PGApi's ready() response carries one
 * as ReadyEntivity.userInfo.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class UserEntivity extends SugarRecord {
    /**
     * userId is a boxed Long, so it can be null, and it is separate from Sugar ORM's own row id.
     */
    private Long userId;
    private String name;
    private String headUrl;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
