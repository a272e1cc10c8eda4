package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One shop order: the goods, when and what was paid, its pickup code and whether a verifier has
 * checked it off ("1") or not yet ("0").
 */
public class GoodsOrderItem {
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("createtime")
    private String time;
    @SerializedName("pin_code")
    private String pinCode;
    @SerializedName("pay_amount")
    private String payAmount;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("status")
    private String status;
    @SerializedName("verifier_id")
    private String verifierId;
    @SerializedName("image")
    private String image;

    public String getGoodsName() {
        return goodsName;
    }

    public String getTime() {
        return time;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getVerifierId() {
        return verifierId;
    }

    public String getImage() {
        return image;
    }
}
