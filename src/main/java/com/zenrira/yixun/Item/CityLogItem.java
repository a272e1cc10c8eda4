package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the area log: an area and how many users it holds.
 */
public class CityLogItem {
    @SerializedName("area")
    private String area;
    @SerializedName("num")
    private int num;

    public String getFirstColumn() {
        return area;
    }

    public int getSecondColumn() {
        return num;
    }
}
