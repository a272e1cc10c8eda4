// Stand-in for the Kuaishou SDK's ad loader: before start, or for a placement id that is not
// positive, the request fails with a code and message; otherwise one reward video is served.
// Results arrive on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.isStarted()) {
                listener.onError(40001, "快手SDK未启动");
            } else if (scene.getPosId() <= 0) {
                listener.onError(40002, "广告位ID无效");
            } else {
                List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd() {
                });
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }
}
