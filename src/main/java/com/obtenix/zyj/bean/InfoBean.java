/*
 * One message record: its own id, a system message id, a type, a title, content and a creation
 * time. All fields are strings and the class only gets and sets them.
 */
package com.obtenix.zyj.bean;

public class InfoBean {

    private String id;
    private String sysMsgId;
    /**
     * A string, so callers compare it with equals, not ==.
     */
    private String msgType;
    private String msgTitle;
    private String msgContent;
    /**
     * Text rather than a long, so formatting it needs a parse first.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysMsgId() {
        return sysMsgId;
    }

    public void setSysMsgId(String sysMsgId) {
        this.sysMsgId = sysMsgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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
}
