package com.zenrira.yixun.utils;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;

import java.util.Map;

/**
 * Hears the drama feed's ads and logs them, passing them on to a delegate if one is given.
 */
public class DrawAdListener extends IDJXAdListener {
    private final IDJXAdListener delegate;

    public DrawAdListener(IDJXAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDJXAdShow(Map<String, Object> info) {
        DebugLog.logAll("短剧推荐页广告展示", info);
        if (delegate != null) {
            delegate.onDJXAdShow(info);
        }
    }
}
