// Stand-in for the CSJ SDK's ad loader. A request with a code id (not empty, not 0) loads: the splash renders a plain
// placeholder, shows and closes itself after CSJSplashAd.SHOW_MS as a finished countdown; the
// express banner is a plain placeholder strip. A request without a code id fails with an error.
// Results arrive on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        handler.post(() -> {
            if (!TTAdSdk.isSdkReady() || TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(40006, "SDK not started or code id empty"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(placeholder("开屏广告", Color.rgb(255, 140, 0)), handler);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
            ad.start();
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        handler.post(() -> {
            if (!TTAdSdk.isSdkReady() || TextUtils.isEmpty(adSlot.getCodeId()) || "0".equals(adSlot.getCodeId())) {
                listener.onError(40006, "SDK not started or no code id");
                return;
            }
            View view = placeholder("广告", Color.LTGRAY);
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd() {
                @Override
                public View getExpressAdView() {
                    return view;
                }

                @Override
                public void destroy() {
                }
            }));
        });
    }

    private View placeholder(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setTextColor(color == Color.LTGRAY ? Color.BLACK : Color.WHITE);
        return view;
    }
}
