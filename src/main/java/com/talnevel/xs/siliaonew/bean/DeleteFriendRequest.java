/*
 * Holds the target type and id of a friend to delete; the device type is added afterwards through
 * setDevType.
 */
package com.talnevel.xs.siliaonew.bean;

public class DeleteFriendRequest {
    public DeleteFriendRequest(String destType, String destId) {
        this.destType = destType;
        this.destId = destId;
    }

    private String destType;
    private String destId;
    private String devType;

    public void setDevType(String devType) {
        this.devType = devType;
    }

}
