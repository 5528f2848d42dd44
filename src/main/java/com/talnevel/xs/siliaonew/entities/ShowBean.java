/*
 * Read-only holder of a single text string, exposed by getText.
 */
package com.talnevel.xs.siliaonew.entities;

public class ShowBean {
    private String text;

    public String getText() {
        return text;
    }
}
