/*
 * One process-wide flag that starts true and changes only through setEnabled; it has no getter.
 */
package com.zenrira.yixun.newmod;

/**
 * Whether the new content modules are switched on.
 */
public class NewModHelper {
    private static NewModHelper instance;
    private boolean enabled = true;

    public static synchronized NewModHelper getInstance() {
        if (instance == null) {
            instance = new NewModHelper();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
