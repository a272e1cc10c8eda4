package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal: the amount in yuan, its state and when it was asked for.
 */
public class WithdrawItem {
    @SerializedName("money")
    private String money;
    @SerializedName("status")
    private String status;
    @SerializedName("createtime")
    private String createTime;

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
