/*
 * Returns a per-install device identifier. The first call stores a fresh 16-character random
 * string in MyPrefs under androidId, and later calls return that stored value and push it into
 * DeviceIdManager. Only the cached path updates DeviceIdManager, so the call that creates the ID
 * does not set it there.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenrira.yixun.manager.DeviceIdManager;

import java.security.SecureRandom;

public class DeviceIdGenerator {
    private static final String upperLetters = "abcdefghijklmnopqrstuvwxyz".toUpperCase();
    private static final String alphaNumChars = "abcdefghijklmnopqrstuvwxyz" + upperLetters + "0123456789";
    private static SecureRandom secureRandom = new SecureRandom();

    // 随机生成设备ID优先使用缓存中的ID，其次使用自建ID
    public static String generateDeviceId(Context context) {
        StringBuilder sb = new StringBuilder(16);
        // 生成随机设备ID
        for (int i = 0; i < 16; i++) {
            // The alphabet has 62 symbols (26 lower, 26 upper, 10 digits), so 16 characters give
            // about 95 bits. A candidate is built on every call and discarded when a cached ID
            // exists.
            sb.append(alphaNumChars.charAt(secureRandom.nextInt(alphaNumChars.length())));
        }
        String deviceId = sb.toString();

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // 本地缓存获取androidId id
        String cachedDeviceId = prefs.getString("androidId", "");
        if (cachedDeviceId != null && !cachedDeviceId.isEmpty()) {
            deviceId = cachedDeviceId;
            DeviceIdManager.getInstance().setAndroidId(deviceId);
            DeviceIdManager.getInstance().setDeviceId(deviceId);
        } else {
            // 自建ID存入缓存，之后的调用都得到同一个ID
            prefs.edit().putString("androidId", deviceId).apply();
        }

        Log.i("设备id=随机", deviceId);
        return deviceId;
    }
}
