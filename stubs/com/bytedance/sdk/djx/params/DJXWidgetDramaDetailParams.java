// Stand-in for the djx SDK's player settings: which drama to play and from where it was opened.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT
    }

    public DJXDrama drama;
    public DJXDramaDetailConfig detailConfig;

    public static DJXWidgetDramaDetailParams obtain(DJXDrama drama, DJXDramaEnterFrom from, DJXDramaDetailConfig config) {
        DJXWidgetDramaDetailParams params = new DJXWidgetDramaDetailParams();
        params.drama = drama;
        params.detailConfig = config;
        return params;
    }
}
