// Stand-in for the djx SDK's feed settings.
package com.bytedance.sdk.djx.params;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/**
 * Only listener and enterDelegate are kept. Every other setter drops its value here, while the SDK
 * applies it to its feed.
 */
public class DJXWidgetDrawParams {
    public IDJXDrawListener listener;
    public EnterDelegate enterDelegate;

    /** Opens a drama the viewer picked in the feed. */
    public interface EnterDelegate {
        void onEnter(Context context, DJXDrama drama, int playDuration);
    }

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams adOffset(int adOffset) {
        return this;
    }

    public DJXWidgetDrawParams drawContentType(int type) {
        return this;
    }

    public DJXWidgetDrawParams drawChannelType(int type) {
        return this;
    }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DJXWidgetDrawParams hideChannelName(boolean hide) {
        return this;
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) {
        return this;
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXWidgetDrawParams adListener(IDJXAdListener listener) {
        return this;
    }

    public DJXWidgetDrawParams setEnterDelegate(EnterDelegate delegate) {
        enterDelegate = delegate;
        return this;
    }
}
