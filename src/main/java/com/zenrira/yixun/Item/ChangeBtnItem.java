package com.zenrira.yixun.Item;

/**
 * One withdraw amount button: the amount in yuan and its label.
 */
public class ChangeBtnItem {
    private final float amount;
    private final String label;

    public ChangeBtnItem(float amount, String label) {
        this.amount = amount;
        this.label = label;
    }

    public float getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }
}
