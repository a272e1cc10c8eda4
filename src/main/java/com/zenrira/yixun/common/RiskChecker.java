package com.zenrira.yixun.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenrira.yixun.data.AppSettings;
import com.zenrira.yixun.manager.UserInfoManager;

import java.io.File;

/**
 * Checks the device for what the risk control forbids, each check when the config switches it
 * on: 1 no SIM card, 2 the app running as a second copy, 3 an emulator, 4 root, 5 USB debugging,
 * 6 charging, 7 none of WeChat, QQ, Alipay and Douyin installed. The first hit is reported to
 * the callback set last, with status 1.
 */
public class RiskChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
    private static final String[] REQUIRED_APPS = {"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone", "com.ss.android.ugc.aweme"};
    private static Callback callback;

    public interface Callback {
        void onResult(int type, int status);
    }

    public interface RiskCallback extends Callback {
    }

    public void setCallback(Callback callback) {
        RiskChecker.callback = callback;
    }

    /** Returns true when a check hit, after reporting it. */
    public static boolean check(Activity activity) {
        AppSettings config = UserInfoManager.getInstance().getUserConfig();
        int type = 0;
        if (config.getPhoneCard() == 1 && noSimCard(activity)) {
            type = 1;
        } else if (config.getGamesMoreOpen() == 1 && isSecondCopy()) {
            type = 2;
        } else if (config.getPhoneEmulator() == 1 && isEmulator()) {
            type = 3;
        } else if (config.getPhoneRoot() == 1 && isRooted()) {
            type = 4;
        } else if (config.getPhoneDebug() == 1 && isUsbDebugging(activity)) {
            type = 5;
        } else if (config.getPhoneCharge() == 1 && isCharging(activity)) {
            type = 6;
        } else if (config.getSuspicious() == 1 && lacksRequiredApps(activity)) {
            type = 7;
        }
        if (type != 0 && callback != null) {
            callback.onResult(type, 1);
        }
        return type != 0;
    }

    static boolean noSimCard(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY;
    }

    /** A cloned app runs as another Android user than the owner (user 0). */
    static boolean isSecondCopy() {
        return Process.myUid() / 100000 != 0;
    }

    static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }

    static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    static boolean isUsbDebugging(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    static boolean lacksRequiredApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : REQUIRED_APPS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed; try the next one
            }
        }
        return true;
    }
}
