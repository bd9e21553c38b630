/*
 * Holds one question record as four text fields with a getter and setter each, and does no
 * validation.
 */
package com.obtenix.zyj.bean;

/**
 * A question of the user; readTime null means not replied yet.
 */
public class ShowInfoBean {

    private String id;
    private String questionTitle;
    /**
     * Both times stay as text here, so any parsing or formatting is left to the code that reads
     * them.
     */
    private String createTime;
    private String readTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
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
