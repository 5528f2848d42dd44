/*
 * Holds one chat message (direction, send time, numeric content-type code and a MessageContent
 * payload) and converts content-type codes to and from their string names. The int codes for
 * direction and content type are what MessageManager stores in its database rows, so it relies on
 * these constant values staying fixed.
 */
package com.sytatia.botlib;

import java.util.Date;

public class Message {
    /**
     * Direction codes are persisted as plain ints, so changing either value would change the
     * meaning of rows that are already stored.
     */
    public static final int DirectionSend = 0;
    public static final int DirectionRecv = 1;

    /**
     * ContentTypeNull is the fallback for null or unknown names, and contentTypeToString has no
     * name for it.
     */
    public static final int ContentTypeNull = 0;
    public static final int ContentTypeText = 1;
    public static final int ContentTypeMenu = 2;
    public static final int ContentTypeImage = 3;
    public static final int ContentTypeRichText = 4;
    public static final int ContentTypeAudio = 5;
    public static final int ContentTypeVideo = 6;
    public static final int ContentTypeTip = 7;
    public static final int ContentTypeWorkorder = 8;

    /**
     * Stays 0 until MessageManager.appendMessage stores the inserted row id here; MessageManager
     * reads and writes these protected fields directly from the same package.
     */
    protected long id;
    protected int direction;
    protected Date sendTime;
    protected int contentType;
    protected MessageContent content;

    /**
     * Used for new outgoing or incoming messages: the send time is stamped with the current clock
     * and the id is left at 0.
     */
    public Message(int direction, int contentType, MessageContent content) {
        this.direction = direction;
        this.contentType = contentType;
        this.content = content;
        sendTime = new Date();
    }

    /**
     * Used when rebuilding a stored row, keeping its saved id and send time.
     */
    public Message(long id, Date sendTime, int direction, int contentType, MessageContent content) {
        this.id = id;
        this.sendTime = sendTime;
        this.direction = direction;
        this.contentType = contentType;
        this.content = content;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    /**
     * Matching is exact and case-sensitive, so "text" maps to ContentTypeNull just like null does.
     */
    public static int contentTypeFromString(String strContentType) {
        if(strContentType == null) return ContentTypeNull;

        switch(strContentType) {
            case "TEXT":
                return ContentTypeText;
            case "MENU":
                return ContentTypeMenu;
            case "IMAGE":
                return ContentTypeImage;
            case "RICH_TEXT":
                return ContentTypeRichText;
            case "AUDIO":
                return ContentTypeAudio;
            case "VIDEO":
                return ContentTypeVideo;
            case "TIP":
                return ContentTypeTip;
            case "WORKORDER":
                return ContentTypeWorkorder;
            default:
                return ContentTypeNull;
        }
    }

    /**
     * This is the inverse of contentTypeFromString for the eight named codes, so "TIP" maps to 7
     * and back to "TIP"; 0 or any other code returns null.
     */
    public static String contentTypeToString(int intContentType) {
        switch(intContentType) {
            case ContentTypeText:
                return "TEXT";
            case ContentTypeMenu:
                return "MENU";
            case ContentTypeImage:
                return "IMAGE";
            case ContentTypeRichText:
                return "RICH_TEXT";
            case ContentTypeAudio:
                return "AUDIO";
            case ContentTypeVideo:
                return "VIDEO";
            case ContentTypeTip:
                return "TIP";
            case ContentTypeWorkorder:
                return "WORKORDER";
            default:
                return null;
        }
    }
}
