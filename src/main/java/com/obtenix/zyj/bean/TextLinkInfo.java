/*
 * Holds a single title string with a getter and setter.
 */
package com.obtenix.zyj.bean;

public class TextLinkInfo {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
