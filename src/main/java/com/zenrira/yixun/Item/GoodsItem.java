/*
 * Gson model of one shop product. Each field is filled from the JSON key named in its
 * SerializedName, and the getters return what was parsed. A key absent from the response leaves
 * its field null, or 0 for sold.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One shop product as the goods list shows it and hands it to ProductDetailsActivity.
 */
public class GoodsItem {
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    /**
     * image is a single string and images is a list; each stays null when the response lacks its
     * key.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("images")
    private ArrayList<String> images;
    @SerializedName("sold")
    private int sold;
    @SerializedName("stores_address")
    private String storesAddress;
    @SerializedName("goods_context")
    private String goodsContext;

    public String getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getSold() {
        return sold;
    }

    public String getStoresAddress() {
        return storesAddress;
    }

    public String getGoodsContext() {
        return goodsContext;
    }
}
