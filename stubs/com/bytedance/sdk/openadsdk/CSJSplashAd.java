// Stand-in for a loaded CSJ splash ad: a placeholder view that reports shown, then closed with
// close type 2 (countdown finished) SHOW_MS later.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {
    public static final long SHOW_MS = 3000;
    private final View view;
    private final Handler handler;
    private final MediationSplashManager mediationManager = new MediationSplashManager();
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(View view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    void start() {
        // Reports the show at once, whether or not the view is on screen, unlike the real SDK,
        // which reports it when the ad is displayed.
        handler.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, 2);
            }
        }, SHOW_MS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationSplashManager getMediationManager() {
        return mediationManager;
    }
}
