package com.zenrira.yixun.newmod.shortplay.bus.event;

import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;

/**
 * Asks the content pages to put their feed back if they lost it.
 */
public class DramaRefreshEvent extends BusEvent {
    public boolean needRefresh;

    public DramaRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
