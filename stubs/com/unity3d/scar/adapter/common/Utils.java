// Stand-in for the one Unity Ads helper the app uses: run code on the main thread, now or after a
// delay.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
