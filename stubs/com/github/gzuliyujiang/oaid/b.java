// Stand-in for the OAID library's cached identifiers (its names as the app calls them).
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class b {
    /** The OAID the maker's service gave earlier, or "" when there is none. */
    public static String c(Context context) {
        return context.getSharedPreferences("oaid", Context.MODE_PRIVATE).getString("oaid", "");
    }

    /** The device's Android id, the identifier left when there is no OAID. */
    public static String b(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
