package com.zenrira.yixun.Item;

import java.util.List;

/**
 * One node of the province, city and district tree in assets/data/address.json.
 */
public class AddressItem {
    private String name;
    private List<AddressItem> children;

    public String getName() {
        return name;
    }

    public List<AddressItem> getChildren() {
        return children;
    }
}
