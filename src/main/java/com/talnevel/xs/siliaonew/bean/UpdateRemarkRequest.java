/*
 * Holds a target id, a user id, the new remark text and a device type, all strings fixed at
 * construction.
 */
package com.talnevel.xs.siliaonew.bean;

public class UpdateRemarkRequest {
    private String destId;
    private String userId;
    private String remark;
    private String devType;
    public UpdateRemarkRequest(String destId, String userId, String remark,String devType) {
        this.destId = destId;
        this.userId = userId;
        this.remark = remark;
        this.devType = devType;
    }
}
