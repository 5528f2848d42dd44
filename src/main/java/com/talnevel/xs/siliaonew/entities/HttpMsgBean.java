/*
 * Read-only snapshot of one message: a string id and a msgId, sender and destination ids, the
 * sender's name and type, an icon url, content, an int message type and a send time. With no
 * setters or constructor, every field keeps its default (null or 0) unless something such as a
 * reflective JSON parser writes it.
 */
package com.talnevel.xs.siliaonew.entities;

public class HttpMsgBean {
    private String id;
    private String msgId;
    private long fromId;
    private long destId;
    private String fromName;
    private int fromType;
    private String imageIconUrl;
    private String content;
    private int messageType;
    private long sendTime;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getFromId() {
        return fromId;
    }

    public long getDestId() {
        return destId;
    }

    public String getFromName() {
        return fromName;
    }

    public int getFromType() {
        return fromType;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public String getContent() {
        return content;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getSendTime() {
        return sendTime;
    }
}
