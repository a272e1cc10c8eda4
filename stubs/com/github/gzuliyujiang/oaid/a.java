// Stand-in for the OAID library's entry point (its names as the app calls them). An OAID comes
// only from the device makers' ID services, which the makers listed here ship; on other devices
// the OAID is unsupported and the lookup fails.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class a {
    private static final List<String> makers = Arrays.asList("huawei", "honor", "xiaomi", "oppo", "vivo", "oneplus", "meizu", "samsung", "lenovo", "zte", "asus");

    /** Whether this device's maker ships an OAID service. */
    public static boolean o(Context context) {
        return makers.contains(String.valueOf(Build.MANUFACTURER).toLowerCase());
    }

    /** Looks the OAID up and reports on the main thread. */
    public static void g(Context context, c callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String oaid = b.c(context);
            if (!oaid.isEmpty()) {
                callback.a(oaid);
            } else {
                callback.b(new UnsupportedOperationException("no OAID service answers on this device (" + Build.MANUFACTURER + ")"));
            }
        });
    }
}
