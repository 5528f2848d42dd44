/*
 * Holds the target id and type of a dialogue to delete; the user id stays unset until setMyUserId
 * is called.
 */
package com.talnevel.xs.siliaonew.bean;

public class DeleteDialogueRequest {
    private String destId;
    private String destType;
    private String myUserId;

    public DeleteDialogueRequest(String destId,String destType) {
        this.destId = destId;
        this.destType = destType;

    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }
}
