/*
 * Sugar ORM record with four columns. unicid and isread can be written but not read back through
 * this class, and isread is a string, not a boolean. type is a plain int that defaults to 0.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class CircleNums extends SugarRecord {
    private String unicid;
    private String isread;
    private int type;
    private String fromuserimgurl;

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }
}
