// Stand-in for the dp SDK's feed settings.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    public int titleTopMargin;
    public boolean showGuide;
    public boolean hideClose;
    public View.OnClickListener closeListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams titleTopMargin(int margin) {
        titleTopMargin = margin;
        return this;
    }

    public DPWidgetDrawParams showGuide(boolean show) {
        showGuide = show;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        hideClose = hide;
        closeListener = listener;
        return this;
    }
}
