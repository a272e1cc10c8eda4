package com.zenrira.yixun.newmod.shortplay.bus;

/**
 * Hears every event posted on the EventBus.
 */
public interface BusEventListener {
    void onEvent(BusEvent event);
}
