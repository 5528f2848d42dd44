/*
 * Carries a user id and a size, both fixed at construction and read by no getter here.
 */
package com.talnevel.xs.siliaonew.bean;

public class FriendRequestListRequest {
    private String userId;
    private int size;

    public FriendRequestListRequest(String userId, int size) {
        this.userId = userId;
        this.size = size;
    }
}
