/*
 * A saved favourite article, holding its id, title, type id and publish time, all as strings.
 */
package com.obtenix.zyj.bean;

/**
 * A favourite article; publishTime is ms as text.
 */
public class CollectBean {

    private String id;
    private String title;
    private String articleTypeId;
    /**
     * It must go through Long.parseLong before it can be formatted as a date. A non-numeric value
     * throws NumberFormatException at that point.
     */
    private String publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
