/*
 * Holds one privilege entry as plain fields with a getter and setter each: an icon, a name, an
 * expiry time kept as text, a user-handle flag and a target Class.
 */
package com.obtenix.zyj.bean;

/**
 * A privilege of api/my/priviles. goActivity is never in the JSON, so it stays null.
 */
public class PrerogativeBean {

    private String icon;
    private String name;
    private String expireTime;
    /**
     * A primitive boolean, so it reads false until set and can never be null.
     */
    private boolean userHandle;
    /**
     * A raw Class that is also transient, so serializers that honour the modifier neither write
     * nor fill it; it gets a value through setGoActivity.
     */
    private transient Class goActivity;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isUserHandle() {
        return userHandle;
    }

    public void setUserHandle(boolean userHandle) {
        this.userHandle = userHandle;
    }

    public Class getGoActivity() {
        return goActivity;
    }

    public void setGoActivity(Class goActivity) {
        this.goActivity = goActivity;
    }
}
