package com.talnevel.xs.siliaonew.entities;

public class UpdateGroupEntivity {
    private int code;

    public int getCode() {
        return code;
    }
}
