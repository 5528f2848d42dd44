package com.yuyh.library.nets.entities;

import com.google.gson.JsonElement;

/**
 * The messaging server's envelope: {"code": ..., "info": ..., "data": ...}. getData gives the
 * payload as JSON text (a string payload as the string itself), for the converter to parse.
 */
public class ResultEntity {

    private int code;
    private String info;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
