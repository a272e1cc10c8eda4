/*
 * Plain mutable holder for one product's title, description, price and id, filled through setters
 * and read through getters. Every field is a String, including the price, which RightListAdapter
 * prints as it is.
 */
package com.zenrira.yixun.newmod.shopping.entity;

public class ShoppingItem {
    private String title; // 商品标题
    private String description; // 商品描述
    /**
     * Held as text and never parsed, so the display shows exactly what the setter was given.
     */
    private String price; // 商品价格
    private String id;// 商品id

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
