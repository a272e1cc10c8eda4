// Stand-in for the CSJ SDK's native express ad (a banner the SDK renders).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void destroy();
}
