/*
 * Carries one account's profile: identity, contact data, wallet amounts such as gold and balance,
 * the session token and expiry, payout account and dividend figures. The 35-argument constructor
 * fills every field except timestamp, which stays 0 until setTimestamp is called. Afterwards only
 * avatar, timestamp, userId and username can change through setters. Other code reads the profile
 * through the getters; for example, ChangeFragment shows getGold() and BlankFaFragment puts
 * getMobile() into a URL.
 */
package com.zenrira.yixun.data;

import android.util.Log;

public class User {
    int userId;
    String username;
    String nickname;
    String salt;
    String mobile;
    String avatar;
    /**
     * gold and balance are float, so amounts are binary approximations. ChangeFragment prints gold
     * by string concatenation, giving forms such as 12.5 or 3.0.
     */
    float gold;
    int stores;
    int puid;
    int constraint;
    int requestsNumber;
    int banTime;
    int identity;
    int signIn;
    int signInTime;
    String levelName;
    private String label;
    float balance;
    String manufactory;
    String cycleTime;
    String token;
    int expireTime;
    int expiresIn;
    int overGold;
    String deviceId;
    String invitationCode;
    int whitelist;
    String alipayAccount;
    String alipayName;
    /**
     * Neither constructor sets this, so it reads 0 until setTimestamp is called.
     */
    long timestamp;
    int partnerDividends;
    int operationDividend;
    int alipayUpdate;
    int version;
    int agentDividend;
    private String city;

    /**
     * Parameters are positional and do not follow the field order: token comes eighth, the two
     * payout account fields come before stores, and city comes last. Same-typed neighbours can be
     * swapped without a compile error.
     */
    public User(int userId, String username, String nickname, String salt, String mobile,
                String avatar, float gold, String token, int expireTime, int expiresIn,
                int overGold, String deviceId, String invitationCode, int whitelist,
                String alipayAccount, String alipayName, int stores, int puid, int constraint,
                int requestsNumber, int banTime, int identity, int signIn, int signInTime,
                String levelName, String label, float balance, String manufactory,
                String cycleTime, int version, int alipayUpdate, int agentDividend,
                int partnerDividends, int operationDividend, String city) {
        this.city = city;
        this.agentDividend = agentDividend;
        this.partnerDividends = partnerDividends;
        this.operationDividend = operationDividend;
        this.alipayUpdate = alipayUpdate;
        this.version = version;
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.salt = salt;
        this.mobile = mobile;
        this.avatar = avatar;
        this.gold = gold;
        this.stores = stores;
        this.puid = puid;
        this.constraint = constraint;
        this.requestsNumber = requestsNumber;
        this.banTime = banTime;
        this.identity = identity;
        this.signIn = signIn;
        this.signInTime = signInTime;
        this.levelName = levelName;
        this.label = label;
        this.balance = balance;
        this.manufactory = manufactory;
        this.cycleTime = cycleTime;
        this.token = token;
        this.expireTime = expireTime;
        this.expiresIn = expiresIn;
        this.overGold = overGold;
        this.deviceId = deviceId;
        this.invitationCode = invitationCode;
        this.whitelist = whitelist;
        this.alipayAccount = alipayAccount;
        this.alipayName = alipayName;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getVersion() {
        return version;
    }

    public int getWhitelist() {
        return whitelist;
    }

    public int getRequestsNumber() {
        return requestsNumber;
    }

    public int getAgentDividend() {
        return agentDividend;
    }

    public int getAlipayUpdate() {
        return alipayUpdate;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBanTime() {
        return banTime;
    }

    public String getLabel() {
        return label;
    }

    public String getCity() {
        return city;
    }

    public int getConstraint() {
        return constraint;
    }

    /**
     * Boxes the primitive field into a Long, so the result is never null and reads 0 before
     * setTimestamp.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public String getCycleTime() {
        return cycleTime;
    }

    public float getGold() {
        return gold;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Writes the device id to the Android debug log on every call before returning it.
     * String.valueOf turns a null id into the text null, so the logging itself does not throw.
     */
    public String getDeviceId() {
        Log.d("设备ID=获取", String.valueOf(deviceId));
        return deviceId;
    }

    public int getOperationDividend() {
        return operationDividend;
    }

    public int getOverGold() {
        return overGold;
    }

    public int getPartnerDividends() {
        return partnerDividends;
    }

    public int getPuid() {
        return puid;
    }

    public String getSalt() {
        return salt;
    }

    public int getSignIn() {
        return signIn;
    }

    public int getSignInTime() {
        return signInTime;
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

    /**
     * Includes ten fields: userId, username, nickname, salt, mobile, avatar, gold, token and the
     * two expiry values. Balance, payout and dividend data are left out.
     */
    @Override
    public String toString() {
        return "User [user_id=" + userId + ", username=" + username + ", nickname=" + nickname + ", salt=" + salt + ", mobile=" + mobile + ", avatar=" + avatar + ", gold=" + gold + ", token=" + token + ", expiretime=" + expireTime + ", expires_in=" + expiresIn + "]";
    }

    /**
     * Leaves every numeric field at 0 and every String at null.
     */
    public User() {
    }
}
