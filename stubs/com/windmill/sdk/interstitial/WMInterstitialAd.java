// Stand-in for the WindMill SDK's interstitial. Loading succeeds when the SDK is started and the
// placement id is set; showing puts up a plain placeholder dialog and reports play start, then
// after SHOW_MS takes it down and reports play end and close. Every
// callback arrives on the main thread.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    public static final long SHOW_MS = 2000;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String placementId = request.getPlacementId();
        WindMillError error = WindMillAd.checkRequest(placementId);
        WindMillAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            WindMillAd.post(() -> listener.onInterstitialAdPlayError(new WindMillError(600200, "ad is not ready"), request.getPlacementId()), 0);
            return;
        }
        ready = false;
        AdInfo adInfo = new AdInfo(request.getPlacementId(), request.getUserId());
        Dialog[] placeholder = new Dialog[1];
        WindMillAd.post(() -> {
            placeholder[0] = WindMillAd.showPlaceholder(activity, "插屏广告");
            listener.onInterstitialAdPlayStart(adInfo);
        }, 0);
        WindMillAd.post(() -> {
            placeholder[0].dismiss();
            listener.onInterstitialAdPlayEnd(adInfo);
            listener.onInterstitialAdClosed(adInfo);
        }, SHOW_MS);
    }
}
