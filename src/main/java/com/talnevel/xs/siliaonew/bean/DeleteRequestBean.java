/*
 * Pairs an integer device type with a boxed id, which may be null.
 */
package com.talnevel.xs.siliaonew.bean;

public class DeleteRequestBean {
    private int devType;
    private Long id;

    public DeleteRequestBean(int devType,Long id) {
        this.devType = devType;
        this.id = id;
    }
}
