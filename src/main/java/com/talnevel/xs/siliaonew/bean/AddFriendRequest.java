/*
 * Carries the target type, target id and numeric source of a friend request, all fixed once at
 * construction.
 */
package com.talnevel.xs.siliaonew.bean;

public class AddFriendRequest {
    private String destType;
    private String destId;
    private int source;

    public AddFriendRequest(String destType,String destId,int source) {
        this.destType = destType;
        this.destId = destId;
       this.source = source;
    }
}
