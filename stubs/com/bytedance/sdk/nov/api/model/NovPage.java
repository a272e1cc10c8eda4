// Stand-in for the nov SDK's chapter page.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
    public final int chapter;

    public NovPage(int chapter) {
        this.chapter = chapter;
    }
}
