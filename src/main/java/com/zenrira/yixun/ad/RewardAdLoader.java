/*
 * Requests one WindMill reward video for the current user and shows it once it loads and reports
 * ready. The constructor picks the placement and builds options from the profile token, package
 * name, version name and OAID. Then, on the UI thread, it makes the WMRewardAd, sets a listener
 * that forwards each callback unchanged to the caller's listener, and starts the load.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.DeviceIdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one WindMill reward video and shows it as soon as it has loaded, passing every callback
 * on to the given listener. The placement is adUnitId when a caller set one for this ad, else the
 * configured reward placement; adUnitId is used by one ad only. Callers may be on any thread.
 */
public class RewardAdLoader {
    public static String adUnitId;
    /**
     * Assigned inside the task posted to the UI thread, so it is null until that task runs. The
     * listener reads it only in callbacks that follow loadAd.
     */
    private WMRewardAd rewardAd;

    public RewardAdLoader(Activity activity, Context context, WMRewardAdListener listener) {
        // A null or empty adUnitId falls back to the configured reward placement. For example,
        // after a caller sets adUnitId, this loader uses that id, and the next loader uses the
        // configured one again.
        String placementId = TextUtils.isEmpty(adUnitId) ? AdConfigManager.getInstance().getRewardPlacementId() : adUnitId;
        // Cleared right after it is read, so a later loader gets the configured placement unless
        // adUnitId is set again.
        adUnitId = null;
        String userId = String.valueOf(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("token", AccountManager.getInstance().getProfile().getToken());
        options.put("packageName", context.getPackageName());
        options.put("versionName", versionName(context));
        options.put("oaid", DeviceIdManager.getInstance().getOaid());
        // Creating, configuring and loading the ad are posted to the UI thread, which is why
        // callers may be on any thread. The placement, user id and options above are computed
        // first, on the caller's thread.
        Utils.runOnUiThread(() -> {
            rewardAd = new WMRewardAd(activity, new WMRewardAdRequest(placementId, userId, options));
            rewardAd.setRewardedAdListener(new WMRewardAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String id) {
                    // The caller hears of the load before the ad is shown. A load whose ad is not
                    // ready is still forwarded, but the ad is not shown.
                    listener.onVideoAdLoadSuccess(id);
                    if (rewardAd.isReady()) {
                        rewardAd.show(activity, new HashMap<>());
                    }
                }

                @Override
                public void onVideoAdLoadError(WindMillError error, String id) {
                    listener.onVideoAdLoadError(error, id);
                }

                @Override
                public void onVideoAdPlayStart(AdInfo adInfo) {
                    listener.onVideoAdPlayStart(adInfo);
                }

                @Override
                public void onVideoAdPlayEnd(AdInfo adInfo) {
                    listener.onVideoAdPlayEnd(adInfo);
                }

                @Override
                public void onVideoAdPlayError(WindMillError error, String id) {
                    listener.onVideoAdPlayError(error, id);
                }

                @Override
                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                    listener.onVideoRewarded(adInfo, rewardInfo);
                }

                @Override
                public void onVideoAdClicked(AdInfo adInfo) {
                    listener.onVideoAdClicked(adInfo);
                }

                @Override
                public void onVideoAdClosed(AdInfo adInfo) {
                    listener.onVideoAdClosed(adInfo);
                }
            });
            rewardAd.loadAd();
        });
    }

    /**
     * Returns the app's versionName from PackageManager, or an empty string if the package lookup
     * throws NameNotFoundException. versionName itself can be null when the app declares none.
     */
    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
