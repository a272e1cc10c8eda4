/*
 * Recolors the status and navigation bars of one Activity's window. They become either
 * transparent, with content drawn beneath the status bar, or the app's warm_orange colour.
 */
package com.zenrira.yixun.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.yxrj.meilixiangc.R;

public class StatusBarHelper {

    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTransparentStatusBar() {
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        // setWarmOrangeStatusBar makes the same calls without this check, so its callers must be
        // on API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置 FLAG_TRANSLUCENT_STATUS 来让内容绘制到状态栏下面
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 将状态栏设置为透明
            activity.getWindow().setStatusBarColor(
                    ContextCompat.getColor(activity, android.R.color.transparent));

            // 将导航栏设置为透明
            activity.getWindow().setNavigationBarColor(
                    ContextCompat.getColor(activity, android.R.color.transparent));
        }
    }

    /**
     * Leaves FLAG_TRANSLUCENT_STATUS set if setTransparentStatusBar ran before, and while that
     * flag is set the window does not apply the status bar colour.
     */
    public void setWarmOrangeStatusBar() {
        // 设置状态栏颜色为暖橙色
        activity.getWindow().setStatusBarColor(
                ContextCompat.getColor(activity, R.color.warm_orange));

        // 设置底部导航栏颜色为暖橙色
        activity.getWindow().setNavigationBarColor(
                ContextCompat.getColor(activity, R.color.warm_orange));
    }
}
