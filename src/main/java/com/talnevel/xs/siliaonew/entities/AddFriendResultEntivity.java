/*
 * Holds one int code, readable only; it is 0 if never set.
 */
package com.talnevel.xs.siliaonew.entities;

public class AddFriendResultEntivity {
    private int code;

    public int getCode() {
        return code;
    }
}
