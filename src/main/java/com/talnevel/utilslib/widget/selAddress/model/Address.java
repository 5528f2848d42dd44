package com.talnevel.utilslib.widget.selAddress.model;

import java.io.Serializable;

/**
 * One region of the picker: its code (the parent code of the next level) and its name.
 */
public class Address implements Serializable {

    private String code;
    private String name;

    public Address(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
