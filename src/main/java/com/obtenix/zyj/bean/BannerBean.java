/*
 * Data for one group message: id, title, content and a numeric creation time. It implements
 * Serializable so a whole instance can be put into an Intent extra and read back on the receiving
 * screen.
 */
package com.obtenix.zyj.bean;

import java.io.Serializable;

/**
 * A group message (banner). Serializable: passed with putExtra.
 */
public class BannerBean implements Serializable {

    private String id;
    private String msgTitle;
    private String msgContent;
    /**
     * A primitive long, so it is 0 when never set.
     */
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
