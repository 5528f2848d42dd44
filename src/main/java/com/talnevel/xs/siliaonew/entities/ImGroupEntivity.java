/*
 * Sugar ORM record for a group: as a SugarRecord, each saved instance becomes a table row holding
 * currentid, name and headUrl, and being Serializable lets the whole object be passed between
 * components.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;
import java.io.Serializable;

public class ImGroupEntivity extends SugarRecord implements Serializable {
    /**
     * currentid is separate from the row id that Sugar ORM assigns on save, so saving never
     * changes it.
     */
    private long currentid;
    private String name;
    private String headUrl;

    public long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(long currentid) {
        this.currentid = currentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
