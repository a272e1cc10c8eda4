/*
 * Builds a WindMill interstitial request in the constructor. It uses the placement id from
 * AdConfigManager and the profile's user id, which also goes into the options as user_id. Its
 * listener shows the ad over the given activity as soon as the load succeeds and the ad reports
 * ready. It logs load errors, play start, play errors and close, and does nothing on play end or
 * click. Each object makes one load.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.util.Log;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the configured WindMill interstitial as soon as it is made and pops it up over the
 * activity once it has loaded.
 */
public class PopupAdHelper {
    private final WMInterstitialAd interstitialAd;

    public PopupAdHelper(Activity activity) {
        String placementId = AdConfigManager.getInstance().getInterstitialPlacementId();
        // The numeric user id is turned into a string, because both the request and the options
        // carry it as text.
        String userId = String.valueOf(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        interstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(placementId, userId, options));
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String id) {
                // An ad that reports loaded but not ready is not shown, and no further callback
                // here reacts to that.
                if (interstitialAd.isReady()) {
                    interstitialAd.show(activity, new HashMap<>());
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String id) {
                Log.d("Dong_", "弹窗广告加载失败" + error);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Dong_", "弹窗广告展示" + adInfo);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String id) {
                Log.d("Dong_", "弹窗广告播放出错" + error);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Dong_", "弹窗广告关闭" + adInfo);
            }
        });
        // Loading starts last, after the listener is set, so no load callback can arrive before
        // the listener is in place.
        interstitialAd.loadAd();
    }
}
