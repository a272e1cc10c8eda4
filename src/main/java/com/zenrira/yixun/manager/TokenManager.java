package com.zenrira.yixun.manager;

/**
 * The session token sent with every request. Screens copy it to and from "MyPrefs"/"token"
 * themselves.
 */
public class TokenManager {
    private static TokenManager instance;
    private String token = "";

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
