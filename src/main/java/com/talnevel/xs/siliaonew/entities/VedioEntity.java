/*
 * Mutable holder for a video: its local path and URL, a thumbnail path and URL, and an int size,
 * each with a plain getter and setter.
 */
package com.talnevel.xs.siliaonew.entities;

public class VedioEntity {
    private String vedioPath;
    private String vedioUrl;
    private String vedioBitmappath;
    /**
     * Because the field itself is named getVedioBitmapUrl, its accessors come out as
     * getGetVedioBitmapUrl and setGetVedioBitmapUrl; renaming the field means renaming both.
     */
    private String getVedioBitmapUrl;
    /**
     * vedioSize is an int, so it cannot exceed 2,147,483,647 in whatever unit callers store.
     */
    private int vedioSize;

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }

    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }
}
