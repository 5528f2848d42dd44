/*
 * Sugar ORM record with sender and target ids, a fromType and type, content, a time, a messageNum,
 * a nick, an image URL and a uniqueness key. Each accessor reads or writes one field directly.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class MessageEntivity extends SugarRecord {
    /**
     * Primitive longs start at 0, unlike ImMessage's nullable Long ids, so an id that was never
     * set cannot be told apart from id 0.
     */
    private long fromid;
    private long destid;
    private int fromType;
    private int type;
    private String content;
    private long time;
    /**
     * messageNum is a long that starts at 0; a setter call replaces it, and nothing here
     * increments it.
     */
    private long messageNum;
    private String nick;
    private String imgUrl;
    /**
     * Same field name as on ImMessage and ReadedEntity, so the same string value can be stored in
     * all three records.
     */
    private String uniqueness;

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(long messageNum) {
        this.messageNum = messageNum;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
