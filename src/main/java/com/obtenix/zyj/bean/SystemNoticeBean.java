/*
 * Holds one announcement as five text fields with a getter and setter each; nothing is parsed or
 * checked.
 */
package com.obtenix.zyj.bean;

/**
 * An announcement; createTime is ms as text, readTime null while unread.
 */
public class SystemNoticeBean {

    private String id;
    private String msgTitle;
    private String msgContent;
    /**
     * createTime is a String, so it must be parsed to a number before any date arithmetic, and
     * non-numeric text would make that parse fail.
     */
    private String createTime;
    private String readTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
