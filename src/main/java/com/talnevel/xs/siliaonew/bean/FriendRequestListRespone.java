/*
 * Read-only record of one friend request: its id, the sender's id, avatar url and nickname, the
 * request text, three integer status and source codes, and a long request time. It has no setters
 * and no constructor. Its fields keep their defaults (null or 0) unless something writes private
 * fields directly, such as a reflective JSON parser.
 */
package com.talnevel.xs.siliaonew.bean;

public class FriendRequestListRespone {
    private long id;
    private long userId;
    private String headUrl;
    private String nickName;
    private String requestContent;
    private int requestStatus;
    private int auditStatus;
    private int source;
    private long requestTime;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getSource() {
        return source;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
