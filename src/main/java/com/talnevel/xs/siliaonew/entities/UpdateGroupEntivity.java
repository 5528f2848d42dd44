/*
 * Immutable carrier of one int code, fixed when the object is built.
 */
package com.talnevel.xs.siliaonew.entities;

public class UpdateGroupEntivity {
    private int code;

    public UpdateGroupEntivity(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
