package com.talnevel.xs.siliaonew.bean;

/**
 * A system notice carried in an ImMessage's content: type "T001"/"T002" payment, "T003" shop,
 * "T004" score, "T005" activity; extJson holds a SystemMessageJsonExtension.
 */
public class SystemMessageContentBean {
    private String type;
    private String title;
    private String summary;
    private String content;
    private long sendTime;
    private String extJson;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getExtJson() {
        return extJson;
    }
}
