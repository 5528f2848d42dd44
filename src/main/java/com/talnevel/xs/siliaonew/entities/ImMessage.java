/*
 * Persistent chat message record. Extending SugarRecord lets Sugar ORM save each instance as a
 * table row with its fields as columns, and Serializable lets the object travel whole, for example
 * inside an Intent or Bundle. It holds sender and target ids, content and message kind, send
 * timing and state, file and voice attachment data, and read and pay flags. Each accessor reads or
 * writes exactly one field, with no checks or conversions.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;
import java.io.Serializable;

public class ImMessage extends SugarRecord implements Serializable {
    private int devType;
    private int version;
    private int type;
    private String msgId;
    /**
     * fromid and destid are boxed Long, so they can be null; unboxing them into a long without a
     * check throws NullPointerException. MessageEntivity keeps the same ids as primitive long.
     */
    private Long fromid;
    private String fromname;
    private int fromType;
    private Long destid;
    private String content;
    private int messageType;
    private long sendTime;
    private long receiveTime;
    private int sendState;
    private String filePath;
    private String fileUrl;
    /**
     * uniqueness is a second String key kept beside msgId; ReadedEntity and MessageEntivity carry
     * a field with the same name.
     */
    private String uniqueness;
    /**
     * userVoiceTime and userVoiceUrl have the same types as VoiceEntivity's time and url, so
     * values copy across without conversion.
     */
    private float userVoiceTime;
    private String userVoiceUrl;
    private String imageIconUrl;
    /**
     * Primitive booleans start as false, so a newly built message counts as unread and unpaid
     * until setRead or setPayed is called.
     */
    private boolean isRead;
    private boolean isPayed;
    private String content_fy;
    /**
     * isShowFY is a String rather than a boolean, so code reading it compares text.
     */
    private String isShowFY;

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    /**
     * The accessors are named isRead and setRead, so bean-style tools see a property called read
     * rather than isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean isPayed) {
        this.isPayed = isPayed;
    }

    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    public String getIsShowFY() {
        return isShowFY;
    }
}
