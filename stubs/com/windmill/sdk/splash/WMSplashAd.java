// Stand-in for the WindMill SDK's splash ad. When the SDK is started and the placement id is set,
// a plain placeholder (a full-size orange panel reading "开屏广告") is shown in the given
// container for SHOW_MS, then the ad closes and hands over its eye ad: the same placeholder
// shrunk to a corner, dismissed EYE_MS after the app's zoom animation ends. Callbacks arrive on
// the main thread.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    public static final long SHOW_MS = 3000;
    public static final long EYE_MS = 1000;
    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        String placementId = request.getPlacementId();
        WindMillError error = container == null ? new WindMillError(600300, "no container to show the splash in") : WindMillAd.checkRequest(placementId);
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onSplashAdFailToLoad(error, placementId);
                return;
            }
            listener.onSplashAdSuccessLoad(placementId);
            TextView placeholder = new TextView(activity);
            placeholder.setText("开屏广告");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.rgb(255, 140, 0));
            placeholder.setTextColor(Color.WHITE);
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdInfo adInfo = new AdInfo(placementId, request.getUserId());
            listener.onSplashAdSuccessPresent(adInfo);
            WindMillAd.post(() -> listener.onSplashClosed(adInfo, new EyeAd(placeholder)), SHOW_MS);
        }, 0);
    }

    private static class EyeAd implements IWMSplashEyeAd {
        private final View view;
        private WMSplashEyeAdListener listener;

        EyeAd(View view) {
            this.view = view;
        }

        @Override
        public void show(Activity activity, View eyeView, WMSplashEyeAdListener listener) {
            this.listener = listener;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            listener.onAnimationStart(view);
        }

        @Override
        public int[] getSuggestedSize(Context context) {
            int width = context.getResources().getDisplayMetrics().widthPixels / 3;
            return new int[]{width, width * 16 / 9};
        }

        @Override
        public void onFinished() {
            WindMillAd.post(() -> listener.onAdDismiss(false), EYE_MS);
        }

        @Override
        public void destroy() {
            listener = null;
        }
    }
}
