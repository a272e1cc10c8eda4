package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One place of a ranking: the user and the figure ranked.
 */
public class RankItem {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("num")
    private String num;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNum() {
        return num;
    }
}
