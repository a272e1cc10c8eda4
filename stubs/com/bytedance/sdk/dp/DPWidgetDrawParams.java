// Stand-in for the dp SDK's feed settings.
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Every setter drops its value, unlike the SDK.
 */
public class DPWidgetDrawParams {
    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams titleTopMargin(int margin) {
        return this;
    }

    public DPWidgetDrawParams showGuide(boolean show) {
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
