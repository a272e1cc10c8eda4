/*
 * Stores the main screen's current tab index process-wide; it starts at 0 and has a setter but no
 * getter.
 */
package com.zenrira.yixun.manager;

/**
 * The main screen's page in view.
 */
public class NavigationManager {
    private static NavigationManager instance;
    private int currentTab;

    public static synchronized NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
