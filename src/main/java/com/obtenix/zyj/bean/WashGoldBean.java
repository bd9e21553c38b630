/*
 * Holds four display strings, an image, a title, a number and a description, each with a getter
 * and setter.
 */
package com.obtenix.zyj.bean;

public class WashGoldBean {

    private String image;
    private String title;
    /**
     * number is a String, so it is returned as set and needs a parse before any arithmetic.
     */
    private String number;
    private String desc;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
