/*
 * Plain holder for one task row. Setters fill it and getters read it back under other names:
 * getImageUrl gives the icon's resource id, getDesc the description, getCompleted the count and
 * getTotal the limit.
 */
package com.zenrira.yixun.newmod.ks.entity;

/**
 * One reward-ad task: its icon, title and description, the ads watched today against the limit,
 * and the ad unit it plays.
 */
public class MyTaskItem {
    private int position;
    private int iconRes;
    private String title;
    private String description;
    private int count;
    /**
     * Kept as text, while count is an int; getTotal returns it unchanged.
     */
    private String limit;
    private String adKey;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Returns iconRes, a drawable resource id, not a URL.
     */
    public int getImageUrl() {
        return iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns count, the ads watched so far.
     */
    public int getCompleted() {
        return count;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getTotal() {
        return limit;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }
}
