/*
 * Holds one task as four text fields with a getter and setter each.
 */
package com.obtenix.zyj.bean;

/**
 * A task of api/my/tasks; status 1 = done.
 */
public class TaskBean {

    private String id;
    private String title;
    private String integral;
    /**
     * status and integral are Strings, so a check compares text, such as equals("1"), and any sum
     * needs a parse first.
     */
    private String status;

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

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
