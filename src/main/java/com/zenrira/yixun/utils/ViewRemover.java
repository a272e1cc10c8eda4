/*
 * Screen sizes in pixels from the display metrics, and detaching a view from its parent.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and detaching a view from its parent.
 */
public class ViewRemover {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup, such as a view not yet
     * attached, so callers need not check first.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Same as removeFromParent.
     */
    public static void remove(View view) {
        removeFromParent(view);
    }
}
