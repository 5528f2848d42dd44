/*
 * Holds one info string; many PGApi update calls return this type.
 */
package com.talnevel.xs.siliaonew.entities;

public class ValidateEntivity {
    private String info;

    public String getInfo() {
        return info;
    }
}
