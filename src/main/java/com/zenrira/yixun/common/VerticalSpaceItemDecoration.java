package com.zenrira.yixun.common;

import com.zenrira.yixun.adapter.MarginItemDecoration;

/**
 * Puts the given space, in pixels, below every item of a list.
 */
public class VerticalSpaceItemDecoration extends MarginItemDecoration {
    public VerticalSpaceItemDecoration(int space) {
        super(0, 0, 0, space);
    }
}
