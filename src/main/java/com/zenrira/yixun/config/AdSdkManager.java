/*
 * Sets up the ad SDK, then the short video, novel and short drama content SDKs that depend on it.
 * initAds copies the app id from AdConfigManager into the static appId. init then builds a
 * TTAdConfig from it, calls TTAdSdk.init and sets the shared initialized flag. startAds and the
 * three content init methods all check that flag, so initAds has to run first. Without it,
 * startAds shows a Toast and the content methods only log.
 */
package com.zenrira.yixun.config;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.NovSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.R;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AdSdkManager {
    /**
     * Stays empty unless initAds finds a non-zero app id.
     */
    private static String appId = "";
    /**
     * Passed to the builder's debug setting and fixed at true, so SDK debug output is always on.
     */
    private static final Boolean debugEnabled = true;
    /**
     * Means TTAdSdk.init has been called at least once; it says nothing about whether the SDK
     * became ready.
     */
    private static boolean initialized = false;
    /**
     * True from the start request until a fail callback clears it, which lets startAds try again
     * after a failure.
     */
    private static boolean started = false;

    /**
     * Reads appId at call time, so initAds must store the id before init builds this config;
     * mediation is off here, though a mediation segment is still attached.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .debug(debugEnabled)
                .useMediation(false)
                .customController(buildCustomController())
                .setMediationConfig(new MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(buildUserSegment())
                        .build()).
                build();
    }

    private static void init(Context appContext) {
        // Skips only when the flag is set and the SDK also reports ready; otherwise init is called
        // again and the flag is set right after the call, whatever its outcome.
        if (initialized&&TTAdSdk.isSdkReady()){
            DebugLog.logAll("已初始化"+TTAdSdk.isSdkReady());
        } else {
            TTAdSdk.init(appContext, buildConfig(appContext));
            initialized = true;
        }
    }

    /**
     * Returns the SDK's manager with no initialized check of its own.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static TTCustomController buildCustomController() {
        // Each override returns the base class value, so every privacy answer is the
        // TTCustomController default.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }
        };
    }

    /**
     * Built from fixed values, so every config carries the same segment data whoever the actual
     * user is.
     */
    private static MediationConfigUserInfoForSegment buildUserSegment() {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("user_id_123");
        userInfo.setGender("male");
        userInfo.setChannel("安卓");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("分组");
        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");
        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }

    public static void initAds(Context appContext){
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        // An app id of 0 leaves appId unchanged (empty on first run). An app id of 25 gives appId
        // "25".
        if (adConfigManager.getAppId()!=0){
            appId = String.valueOf(adConfigManager.getAppId());
        }
        // Runs even when appId is still empty, so the SDK can be initialized without an id.
        init(appContext);
    }
    /**
     * 初始化小视频广告
     *
     * @param context
     */
    public static void initVideoAds(Context context) {
        // When the ad SDK flag is unset, the call only logs and sets nothing up, so it has to be
        // made again later.
        if (AdSdkManager.isInitialized()) {
            DPSdkConfig config = new DPSdkConfig.Builder().debug(true).newUser(false).build();
            // Uses the same settings file name as initNovel and initShortDrama.
            DPSdk.init(context, "SDK_Setting_1411.json", config);
        }else {
            DebugLog.logAll("小视频广告未初始化");
        }
    }

    public static void initNovel(Context context){
        if (AdSdkManager.isInitialized()) {
            NovSdkConfig config = new NovSdkConfig.Builder().debug(true).build();
            NovSdk.init(context, "SDK_Setting_1411.json", config);
        }else {
            DebugLog.logAll("小故事SDK初始化失败");
        }
    }
    /**
     * 初始化短剧
     *
     * @param context application
     */
    public static void initShortDrama(Context context) {
        if (AdSdkManager.isInitialized()) {
            DJXSdkConfig config = new DJXSdkConfig.Builder().debug(true).newUser(false).build();
            DJXSdk.init(context, "SDK_Setting_1411.json", config);
            // start runs right after init; its result only reaches the log, so the caller is never
            // told of a failed start.
            DJXSdk.start(new DJXSdk.StartListener() {
                @Override
                public void onStartComplete(boolean isSuccess, String msg, @Nullable DJXError error) {
                    DebugLog.logAll("短剧SDK启动状态--" + msg);
                }
            });
        }else {
            DebugLog.logAll("短剧SDK初始化失败");
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Without prior initialization, a long Toast asks for it and the method returns; once a start
     * request is made, further calls return at once.
     */
    public static void startAds(Context appContext) {
        if (!initialized) {
            Toast.makeText(appContext, "还没初始化SDK，请先进行初始化", Toast.LENGTH_LONG).show();
            return;
        }
        if (started) return;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                DebugLog.logAll("success: "+TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                // Clears the flag so the next startAds call can try again.
                started = false;
                Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
            }
        });
        // Set as soon as start is requested, so calls made while the result is pending do not
        // start a second time.
        started = true;
    }
}
