package com.zenrira.yixun.data;

import android.util.Log;

public class User {
    int userId;
    String username;
    String nickname;
    String salt;
    String mobile;
    String avatar;
    float gold;
    int role;
    int exp;
    int rating;
    int tier;
    int status;
    int referrerId;
    int lastSeen;
    int signInDays;
    String signature;
    private String sessionKey;
    float balance;
    String city;
    String region;
    String token;
    int expireTime;
    int expiresIn;
    int loginCount;
    String deviceId;
    String bio;
    int streak;
    String wechat;
    String email;
    long timestamp;
    int points;
    int coins;
    int age;
    int vipLevel;
    int score;
    private String secret;

    public User(int userId, String username, String nickname, String salt, String mobile,
                String avatar, float gold, String token, int expiretime, int expires_in,
                int loginCount, String deviceId, String bio, int streak,
                String wechat, String email, int role, int exp, int rating, int tier,
                int status, int referrerId, int lastSeen, int signInDays, String signature,
                String sessionKey, float balance, String city, String region, int vipLevel, int age,
                int score, int points, int coins, String secret) {
        this.secret = secret;
        this.score = score;
        this.points = points;
        this.coins = coins;
        this.age = age;
        this.vipLevel = vipLevel;
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.salt = salt;
        this.mobile = mobile;
        this.avatar = avatar;
        this.gold = gold;
        this.role = role;
        this.exp = exp;
        this.rating = rating;
        this.tier = tier;
        this.status = status;
        this.referrerId = referrerId;
        this.lastSeen = lastSeen;
        this.signInDays = signInDays;
        this.signature = signature;
        this.sessionKey = sessionKey;
        this.balance = balance;
        this.city = city;
        this.region = region;
        this.token = token;
        this.expireTime = expiretime;
        this.expiresIn = expires_in;
        this.loginCount = loginCount;
        this.deviceId = deviceId;
        this.bio = bio;
        this.streak = streak;
        this.wechat = wechat;
        this.email = email;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getStreak() {
        return streak;
    }

    public int getTier() {
        return tier;
    }

    public int getScore() {
        return score;
    }

    public int getAge() {
        return age;
    }

    public String getWechat() {
        return wechat;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSecret() {
        return secret;
    }

    public int getRating() {
        return rating;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getRegion() {
        return region;
    }

    public float getGold() {
        return gold;
    }

    public String getBio() {
        return bio;
    }

    public String getSignature() {
        return signature;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeviceId() {
        Log.d("设备ID=获取", String.valueOf(deviceId));
        return deviceId;
    }

    public int getCoins() {
        return coins;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getPoints() {
        return points;
    }

    public int getExp() {
        return exp;
    }

    public String getSalt() {
        return salt;
    }

    public int getLastSeen() {
        return lastSeen;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public float getBalance() {
        return balance;
    }

    public String getToken() {
        return token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "User [user_id=" + userId + ", username=" + username + ", nickname=" + nickname + ", salt=" + salt + ", mobile=" + mobile + ", avatar=" + avatar + ", gold=" + gold + ", token=" + token + ", expiretime=" + expireTime + ", expires_in=" + expiresIn + "]";
    }

    public User() {
    }
}
