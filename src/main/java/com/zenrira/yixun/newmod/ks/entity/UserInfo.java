/*
 * Read-only user record that Gson fills from the JSON keys in the @SerializedName annotations,
 * such as "today_income" into todayIncome; with getters and no setters, field values come only
 * from deserialization.
 */
package com.zenrira.yixun.newmod.ks.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("createtime")
    private String createTime;
    @SerializedName("id")
    private long id;
    @SerializedName("levelname")
    private String levelName;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("today_income")
    private String todayIncome;
    @SerializedName("userid")
    private String userId;

    public String getAvatar() {
        return this.avatar;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public long getId() {
        return this.id;
    }

    public String getLevelName() {
        return this.levelName;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getTodayIncome() {
        return this.todayIncome;
    }

    public String getUserId() {
        return this.userId;
    }
}
