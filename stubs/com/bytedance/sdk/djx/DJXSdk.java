// Stand-in for the djx short-drama SDK, which no registry serves: init reads the shipped
// catalogue, start reports on the main thread, the factory makes the feed and player widgets and
// the service answers from the catalogue.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.model.DJXError;

public class DJXSdk {
    private static boolean initialized;
    private static boolean started;
    private static final DJXWidgetFactory factory = new DJXWidgetFactory();
    private static final IDJXService service = new IDJXService();

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg, @Nullable DJXError error);
    }

    public static void init(Context context, String settingsFile, DJXSdkConfig config) {
        Catalogue.root();
        initialized = true;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                listener.onStartComplete(false, "DJXSdk.init has not been called", new DJXError(-1, "not initialized"));
                return;
            }
            started = true;
            listener.onStartComplete(true, "success", null);
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static DJXWidgetFactory factory() {
        return factory;
    }

    public static IDJXService service() {
        return service;
    }
}
