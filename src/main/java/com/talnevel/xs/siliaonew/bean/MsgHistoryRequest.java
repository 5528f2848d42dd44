/*
 * Holds a size, a target id, a target type and an id, all as strings, given to the constructor in
 * that order.
 */
package com.talnevel.xs.siliaonew.bean;

public class MsgHistoryRequest {
    private String size;
    private String destId;
    private String destType;
    private String id;

    public MsgHistoryRequest(String size,String destId,String destType,String id) {
        this.size = size;
        this.destId = destId;
        this.destType = destType;
        this.id = id;
    }
}
