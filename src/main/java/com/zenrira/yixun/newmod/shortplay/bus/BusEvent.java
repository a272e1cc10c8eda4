package com.zenrira.yixun.newmod.shortplay.bus;

/**
 * Base of the events that travel on the app's EventBus.
 */
public class BusEvent {
}
