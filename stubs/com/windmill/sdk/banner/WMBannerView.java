// Stand-in for the WindMill SDK's banner view. A served banner is a plain placeholder: a grey
// strip reading "广告". Load results arrive on the main thread, so a listener set right after
// loadAd still hears them.
package com.windmill.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean autoAnimation;

    public WMBannerView(Activity activity) {
        super(activity);
    }

    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        WindMillError error = WindMillAd.checkRequest(placementId);
        WindMillAd.post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadError(error, placementId);
                }
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("广告");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setTextColor(Color.BLACK);
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
            if (listener != null) {
                AdInfo adInfo = new AdInfo(placementId, request.getUserId());
                listener.onAdLoadSuccess(placementId);
                listener.onAdShown(adInfo);
            }
        }, 0);
    }
}
