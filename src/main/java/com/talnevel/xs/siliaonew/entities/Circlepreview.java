/*
 * Read-only holder of one album string; nothing here sets it.
 */
package com.talnevel.xs.siliaonew.entities;

public class Circlepreview {
    private String album;

    public String getAlbum() {
        return album;
    }
}
