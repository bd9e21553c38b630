package com.obtenix.zyj.bean;

/**
 * The saved login, kept as JSON with exactly the keys userId and token.
 */
public class User {

    private String userId;
    private String token;

    public User() {
    }

    public User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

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
}
