// Stand-in for the WindMill SDK's splash "eye" (zoom-out) callbacks.
package com.windmill.sdk.splash;

import android.view.View;

public interface WMSplashEyeAdListener {
    void onAnimationStart(View eyeView);

    void onAdDismiss(boolean previousDismiss);
}
