/*
 * Wraps one mobile number string, set only at construction.
 */
package com.talnevel.xs.siliaonew.bean;

public class SearchUserRequest {
    public SearchUserRequest(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;
}
