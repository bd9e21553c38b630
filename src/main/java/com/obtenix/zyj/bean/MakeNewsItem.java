/*
 * Flat view model for one news row. Its values are copied in through setters rather than parsed by
 * reflection, with the misspelt names kept as they stand. Unlike ArticleBean, the id is an int
 * here.
 */
package com.obtenix.zyj.bean;

/**
 * One row of the news lists, filled by hand from article JSON (auther and readStatue as spelt there).
 */
public class MakeNewsItem {

    /**
     * A primitive int, so it is 0 when never set.
     */
    private int id;
    private String title;
    private String time;
    private String auther;
    private String icon;
    private String articleTypeId;
    /**
     * Kept as text, so comparisons use equals on the string form.
     */
    private String readStatue;
    /**
     * Null unless set. Nothing in this class fills it.
     */
    private String detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getReadStatue() {
        return readStatue;
    }

    public void setReadStatue(String readStatue) {
        this.readStatue = readStatue;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
