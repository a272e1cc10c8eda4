// Stand-in for the WindMill SDK's splash "eye" ad: the small view the splash shrinks into.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface IWMSplashEyeAd {
    void show(Activity activity, View eyeView, WMSplashEyeAdListener listener);

    int[] getSuggestedSize(Context context);

    void onFinished();

    void destroy();
}
