/*
 * Serializable read-only id, name and head url, all strings, so an instance can travel in an
 * Intent or Bundle.
 */
package com.talnevel.xs.siliaonew.entities;

import java.io.Serializable;

public class IdBean implements Serializable {
    private String id;
    private String name;
    private String headurl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadurl() {
        return headurl;
    }
}
