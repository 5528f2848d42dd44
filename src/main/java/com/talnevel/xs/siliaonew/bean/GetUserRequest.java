/*
 * Pairs a user id with a destination id; note that the constructor takes userId first.
 */
package com.talnevel.xs.siliaonew.bean;

public class GetUserRequest {
    private String destId;
    private String userId;

    public GetUserRequest(String userId, String destId) {
        this.userId = userId;
        this.destId = destId;
    }
}
