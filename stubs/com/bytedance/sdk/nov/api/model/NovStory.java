// Stand-in for the nov SDK's novel.
package com.bytedance.sdk.nov.api.model;

public class NovStory {
    public final long id;
    public final String title;
    public final int chapters;

    public NovStory(long id, String title, int chapters) {
        this.id = id;
        this.title = title;
        this.chapters = chapters;
    }
}
