// Stand-in for the djx SDK's extra result data: whether more pages follow.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public final boolean hasMore;

    public DJXOthers(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
