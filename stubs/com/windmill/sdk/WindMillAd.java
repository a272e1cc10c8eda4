// Stand-in for the WindMill (Sigmob/ToBid) ad SDK, which no registry serves: it takes the privacy
// settings the app gives it without using them, and marks itself started once an app id is given.
// No ad network is contacted.
package com.windmill.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class WindMillAd {
    private static final WindMillAd shared = new WindMillAd();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;

    public static WindMillAd sharedAds() {
        return shared;
    }

    /** Runs a callback on the main thread after the given delay, as the SDK's callbacks arrive. */
    public static void post(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /** A plain placeholder for an ad that plays full screen: a dialog with its name on orange. */
    public static Dialog showPlaceholder(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(255, 140, 0));
        view.setMinHeight(600);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** The error an ad request gets before it is sent, or null when it can be served. */
    public static WindMillError checkRequest(String placementId) {
        if (!shared.isStarted()) {
            return new WindMillError(600000, "WindMill SDK has not been started with an app id");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new WindMillError(600100, "placementId is empty");
        }
        return null;
    }

    public void setUserAge(int age) {
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
    }

    public void setDebugEnable(boolean debug) {
    }

    public boolean startWithAppId(Activity activity, String appId, WMAdConfig config) {
        if (TextUtils.isEmpty(appId) || "0".equals(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    public boolean isStarted() {
        return appId != null;
    }
}
