// Stand-in for the Kuaishou ad SDK, which no registry serves: init keeps the config, start
// reports success through the config's callback, and the load manager serves reward videos once
// started. No ad network is contacted.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static boolean started;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        if (config == null) {
            return;
        }
        started = true;
        if (config.startCallback != null) {
            config.startCallback.onSuccess();
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
