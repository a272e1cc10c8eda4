/*
 * Requests one CSJ express banner in the constructor, using the code id from AdConfigManager and
 * the requested image size. When ads arrive, it clears the container and adds the first ad's view.
 * The listener receives every load result and every error. destroy clears the container, then
 * destroys and forgets each loaded ad; if called before ads arrive, it only clears the container.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.manager.AdConfigManager;

import java.util.List;

/**
 * Loads the CSJ express banner of the configured banner code as soon as it is made and shows it
 * in the container; the listener hears the loaded ads or the error.
 */
public class BannerAdHelper2 {
    private final FrameLayout container;
    /**
     * Set only in the load callback and cleared by destroy, so it is null before ads arrive and
     * after destroy.
     */
    private List<TTNativeExpressAd> loadedAds;

    public interface AdLoadListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);

        void onError(int errorCode, String msg);
    }

    public BannerAdHelper2(Activity activity, FrameLayout container, AdLoadListener listener) {
        this(activity, container, 0, 0.0F, listener);
    }

    /**
     * widthPx 0 takes the container's width; heightDp 0 lets the ad choose its height.
     */
    public BannerAdHelper2(Activity activity, FrameLayout container, int widthPx, float heightDp, AdLoadListener listener) {
        this.container = container;
        // The height is converted from dp to pixels with the display density. For example, 50 dp
        // at density 3.0 gives 150 px, and the default height 0 stays 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(String.valueOf(AdConfigManager.getInstance().getBannerId()))
                .setImageAcceptedSize(widthPx, (int) (heightDp * activity.getResources().getDisplayMetrics().density))
                .build();
        AdSdkManager.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                loadedAds = ads;
                container.removeAllViews();
                // An empty list leaves the container empty but still reaches the listener.
                if (!ads.isEmpty()) {
                    View adView = ads.get(0).getExpressAdView();
                    // The view's size comes from these layout params, not from the slot size: the
                    // full parent width and a fixed 150 pixels high.
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void destroy() {
        container.removeAllViews();
        if (loadedAds != null) {
            for (TTNativeExpressAd ad : loadedAds) {
                ad.destroy();
            }
            loadedAds = null;
        }
    }
}
