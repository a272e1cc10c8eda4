package com.zenrira.yixun.manager;

/**
 * The list type and its title that the next list screen (RankTypeActivity) shows.
 */
public class EventTracker {
    private static EventTracker instance;
    private int type;
    private String typeName = "";

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setRankType(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
