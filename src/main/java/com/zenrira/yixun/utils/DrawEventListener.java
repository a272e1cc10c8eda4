package com.zenrira.yixun.utils;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;

/**
 * Hears the drama feed's page changes and logs them, passing them on to a delegate if one is
 * given.
 */
public class DrawEventListener extends IDJXDrawListener {
    private final IDJXDrawListener delegate;

    public DrawEventListener(IDJXDrawListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDJXPageChange(int position, DJXDrama drama) {
        DebugLog.logAll("短剧推荐页切换", position, drama);
        if (delegate != null) {
            delegate.onDJXPageChange(position, drama);
        }
    }
}
