package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One gold change: what it was for, the signed amount and when.
 */
public class GoldLogItem {
    @SerializedName("memo")
    private String memo;
    @SerializedName("gold")
    private String gold;
    @SerializedName("createtime")
    private String createTime;

    public String getMemo() {
        return memo;
    }

    public String getGold() {
        return gold;
    }

    public String getCreateTime() {
        return createTime;
    }
}
