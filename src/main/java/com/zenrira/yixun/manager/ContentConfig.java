/*
 * Keeps the two texts process-wide; both read empty until setContent runs.
 */
package com.zenrira.yixun.manager;

/**
 * The user agreement and privacy texts from /api/ad/getContent.
 */
public class ContentConfig {
    private static ContentConfig instance;
    private String mainContent = "";
    private String privacyContent = "";

    public static synchronized ContentConfig getInstance() {
        if (instance == null) {
            instance = new ContentConfig();
        }
        return instance;
    }

    /**
     * Sets both texts together, so updating one of them needs the other passed again.
     */
    public void setContent(String mainContent, String privacyContent) {
        this.mainContent = mainContent;
        this.privacyContent = privacyContent;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getPrivacyContent() {
        return privacyContent;
    }
}
