// Stand-in for the WindMill SDK's banner callbacks.
package com.windmill.sdk.banner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * The stub banner view never fires refresh, click or close.
 */
public interface WMBannerAdListener {
    void onAdLoadSuccess(String placementId);

    void onAdLoadError(WindMillError error, String placementId);

    void onAdAutoRefreshFail(WindMillError error, String placementId);

    void onAdAutoRefreshed(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdShown(AdInfo adInfo);
}
