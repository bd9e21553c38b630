/*
 * Holds one user's account and profile as thirteen String fields, each with a getter and setter.
 * It implements Serializable, so it can be written with Java object serialization, and because no
 * field is transient all of them are written.
 */
package com.obtenix.zyj.bean;

import java.io.Serializable;

/**
 * The user of user/login and user/register. Serializable: Helper_SharedPreferences keeps it.
 */
public class UserBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape; adding,
     * removing or retyping a field can make stored copies fail to load with InvalidClassException.
     */
    private String userId;
    private String token;
    private String userName;
    private String nickName;
    private String userMobile;
    private String userIcon;
    private String inviteCode;
    private String beInviteUser;
    private String email;
    private String qq;
    private String wechat;
    private String profession;
    /**
     * birthday is free text, and no date format is enforced here.
     */
    private String birthday;

    /**
     * Getters return the stored values directly; no field is trimmed or given a default, so an
     * unset field is null.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getBeInviteUser() {
        return beInviteUser;
    }

    public void setBeInviteUser(String beInviteUser) {
        this.beInviteUser = beInviteUser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
