/*
 * Process-wide singleton sized from the screen of the first Context passed in. The suggested size
 * starts at a third of each screen dimension until setSuggestedSize replaces it. startZoomOut
 * moves the eye view into the container at full-screen size and then animates its scale and
 * position over DURATION_MS. The callback hears the start and the end, and reset cancels the
 * animation still running.
 */
package com.zenrira.yixun.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrira.yixun.utils.ViewRemover;

/**
 * Shrinks the splash ad's eye view from the whole screen into the bottom-right corner of the
 * target view, at the size the ad suggests.
 */
public class SplashZoomOutManager {
    private static final int DURATION_MS = 300;
    private static final int MARGIN_PX = 32;
    private static SplashZoomOutManager instance;
    private final int screenWidth;
    private final int screenHeight;
    private int suggestedWidth;
    private int suggestedHeight;
    private View zoomView;

    public interface AnimationCallBack {
        void animationStart(int duration);

        void animationEnd();
    }

    private SplashZoomOutManager(Context context) {
        screenWidth = ViewRemover.getScreenWidth(context);
        screenHeight = ViewRemover.getScreenHeight(context);
        // For example, a 1080x2400 screen gives 360x800.
        suggestedWidth = screenWidth / 3;
        suggestedHeight = screenHeight / 3;
    }

    public static synchronized SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager(context);
        }
        return instance;
    }

    public void setSuggestedSize(int width, int height) {
        suggestedWidth = width;
        suggestedHeight = height;
    }

    public View startZoomOut(View eyeView, ViewGroup container, ViewGroup targetView, AnimationCallBack callBack) {
        ViewRemover.removeFromParent(eyeView);
        container.addView(eyeView, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        // A pivot at the top-left corner makes the view shrink toward that corner, so the x and y
        // set below place the scaled view's top-left.
        eyeView.setPivotX(0);
        eyeView.setPivotY(0);
        // A target that has not been laid out yet reports 0; the screen size is used in its place.
        int targetWidth = targetView.getWidth() > 0 ? targetView.getWidth() : screenWidth;
        int targetHeight = targetView.getHeight() > 0 ? targetView.getHeight() : screenHeight;
        callBack.animationStart(DURATION_MS);
        // Example: screen 1080x2400, suggested 360x800, target 1080x2400 gives scale 1/3, x =
        // 1080-360-32 = 688 and y = 2400-800-32 = 1568, so the shrunk view ends 32 px from the
        // right and bottom edges.
        eyeView.animate()
                .scaleX((float) suggestedWidth / screenWidth)
                .scaleY((float) suggestedHeight / screenHeight)
                .x(targetWidth - suggestedWidth - MARGIN_PX)
                .y(targetHeight - suggestedHeight - MARGIN_PX)
                .setDuration(DURATION_MS)
                .withEndAction(callBack::animationEnd)
                .start();
        // Kept so that reset can cancel this view's animation.
        zoomView = eyeView;
        return eyeView;
    }

    public void reset() {
        if (zoomView != null) {
            zoomView.animate().cancel();
            zoomView = null;
        }
    }
}
