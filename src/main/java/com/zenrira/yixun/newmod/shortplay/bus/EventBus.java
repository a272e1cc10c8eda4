/*
 * A lazily created singleton that delivers each posted event to the listeners, in order of
 * registration.
 */
package com.zenrira.yixun.newmod.shortplay.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: each posted event goes to every registered listener, on the caller's
 * thread.
 */
public class EventBus {
    private static EventBus instance;
    /**
     * Copy-on-write, so a post loops over a snapshot: a listener that registers or unregisters
     * during a post does not change that delivery.
     */
    private final List<BusEventListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(BusEventListener listener) {
        // Keeps each listener once, so registering twice still delivers each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BusEventListener listener) {
        listeners.remove(listener);
    }

    public void post(BusEvent event) {
        for (BusEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
