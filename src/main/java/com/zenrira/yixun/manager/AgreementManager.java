package com.zenrira.yixun.manager;

/**
 * The text and title that ContentActivity shows next; each caller sets them before starting it.
 */
public class AgreementManager {
    private static AgreementManager instance;
    private String content = "";
    private String title = "";

    public static synchronized AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public void setContent(String content, String title) {
        this.content = content;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
