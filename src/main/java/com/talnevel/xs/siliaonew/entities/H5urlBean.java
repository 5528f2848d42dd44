/*
 * Read-only title, url and picture strings; App keeps a list of these in h5UrlInfo.
 */
package com.talnevel.xs.siliaonew.entities;

public class H5urlBean {
    private String title;
    private String url;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }
}
