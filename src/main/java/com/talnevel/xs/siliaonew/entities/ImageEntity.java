/*
 * Read-only holder of a string list; getData returns the stored list itself.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class ImageEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
