// Stand-in for the WindMill SDK's rewarded video. Loading succeeds when the SDK is started and
// the placement id is set; showing plays a pretend video: play start, then after PLAY_MS the
// play end and the granted reward, then after CLOSE_MS the close, as a viewer who watches to the
// end and then closes the ad. While it plays, a plain placeholder dialog shows. Every callback arrives on the main thread.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.app.Dialog;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    public static final long PLAY_MS = 3000;
    public static final long CLOSE_MS = 1500;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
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
                listener.onVideoAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onVideoAdLoadSuccess(placementId);
            }
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            WindMillAd.post(() -> listener.onVideoAdPlayError(new WindMillError(600200, "ad is not ready"), request.getPlacementId()), 0);
            return;
        }
        ready = false;
        AdInfo adInfo = new AdInfo(request.getPlacementId(), request.getUserId());
        Dialog[] placeholder = new Dialog[1];
        WindMillAd.post(() -> {
            placeholder[0] = WindMillAd.showPlaceholder(activity, "激励视频广告");
            listener.onVideoAdPlayStart(adInfo);
        }, 0);
        WindMillAd.post(() -> {
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
        }, PLAY_MS);
        WindMillAd.post(() -> {
            placeholder[0].dismiss();
            listener.onVideoAdClosed(adInfo);
        }, PLAY_MS + CLOSE_MS);
    }
}
