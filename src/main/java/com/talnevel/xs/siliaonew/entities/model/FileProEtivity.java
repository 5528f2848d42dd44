/*
 * Immutable triple of msgID, lenth and commitsize, fixed by the constructor and read through
 * getters.
 */
package com.talnevel.xs.siliaonew.entities.model;

public class FileProEtivity {
    private String msgID;
    /**
     * lenth is a String while commitsize is an int, so any arithmetic across the two needs lenth
     * parsed first.
     */
    private String lenth;
    private int commitsize;

    public FileProEtivity(String msgID, String lenth, int commitsize) {
        this.msgID = msgID;
        this.lenth = lenth;
        this.commitsize = commitsize;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getLenth() {
        return lenth;
    }

    public int getCommitsize() {
        return commitsize;
    }
}
