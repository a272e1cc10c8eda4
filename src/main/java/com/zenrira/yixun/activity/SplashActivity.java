/*
 * Runs the launch screen: it fetches the remote app and ad configuration, shows a splash ad from
 * one of two ad SDKs, then opens either LoginActivity or MainActivity and finishes. onCreate
 * starts a progress-bar runnable and calls loadRemoteConfig, and initApp collects the device id,
 * OAID and location into manager singletons while a loading dialog shows. When the config request
 * succeeds, its fields go into UserInfoManager and AdConfigManager, and gromore_sigmob chooses the
 * path. A value of 0 waits for AdSdkManager to initialize and loads a CSJSplashAd into
 * splashContainer; a value of 1 loads a WindMill splash into an overlay laid on the decor view.
 * Splash load failures, render failures and closes all end in navigateNext, which picks the next
 * screen through CommonUtils.isTokenEmpty.
 */
package com.zenrira.yixun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.AppSettings;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.AdLocationManager;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.splash.SplashZoomOutManager;
import com.zenrira.yixun.utils.ApkSignatureUtils;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.DeviceIdGenerator;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.zenrira.yixun.utils.ViewRemover;
import com.tencent.bugly.crashreport.CrashReport;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;
import com.windmill.sdk.splash.WMSplashEyeAdListener;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

//开屏广告示例
public class SplashActivity extends AppCompatActivity {

    public static String pendingData = "";

    private int splashType;
    private AdConfigManager configManager;
    /**
     * Code id sent in the CSJ AdSlot. loadCsjSplashAd overwrites it with the configured splash id
     * only when the configured app id is nonzero, so with an app id of 0 this initial string is
     * what gets sent.
     */
    public String splashCodeId = "YOUR_CSJ_SPLASH_CODE_ID";
    private int retryLimit =2;
    private int requestCount = 0;
    /**
     * Built with the no-argument constructor while the activity object is constructed on the main
     * thread, so it posts to the main looper; checkConfigAndShowSplash reposts its wait through
     * it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Created in initApp and shown on the UI thread. The null checks in dismissLoading and in the
     * config success handler let a dismissal run even if it comes before initApp has created the
     * dialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays 0 until the unauthorized callback first fires; setting it to 1 keeps later callbacks
     * from starting LoginActivity again.
     */
    private int navigated = 0;
    // 高德定位参数与定位客户端
    public AMapLocationClientOption locationOption = null;
    /**
     * Stays null if the AMapLocationClient constructor throws in startAmapLocation. reportLocation
     * stops it after the first location that geocodes to an address.
     */
    public AMapLocationClient locationClient = null;
    // Removed at onDestroy when no fix came before it
    private LocationListener locationListener;

//    等待广告SDK初始化完成
    private Boolean waitingForConfig = true;
    private int retryAttempts = 0;

    /**
     * Goes through runOnUiThread so callers on any thread can use it; when already on the UI
     * thread it runs at once. The isShowing check makes a repeat call, or a call after another
     * path closed the dialog, do nothing.
     */
    private void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Builds both CSJ listeners as fields. loadCsjSplashAd must call this before loadSplashAd,
     * because the load listener passed there is null until this runs, and the render callback
     * hands the second listener to the ad.
     */
    private void initSplashListeners() {
        csjSplashLoadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // 可以用于统计或部分回调
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A failed load moves straight on to the next screen, with no retry.
                navigateNext();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Rendering succeeded, so the loading dialog gives way to the ad view.
                dismissLoading();
                retryAttempts = 0;
                Log.d("TAG",  "渲染成功后，展示广告");
                // Keeping the ad in csjSplashAd is what later makes both navigation methods clear
                // splashContainer and makes onDestroy release its mediation manager.
                csjSplashAd = ad;
                ad.setSplashAdListener(csjSplashAdListener);

                View splashView = ad.getSplashView();
                System.out.println("splashView:" + splashView);
                // The view is attached only if the SDK returned one, initApp has already found the
                // container, and the activity is not already finishing through another path.
                if (splashView != null && splashContainer != null && !isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.d("TAG",  "渲染失败, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // As with a failed load, the next screen opens.
                navigateNext();
            }
        };

        csjSplashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d("TAG",  "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.d("TAG",  "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // The three close types only change the log line. Any value, including one not
                // listed, still reaches navigateNext below.
                if (closeType == 1) {
                    Log.d("TAG", "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d("TAG","开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d("TAG", "点击跳转");
                }
                navigateNext();
            }
        };
    }


    /**
     * Reads splash_open from AdConfigManager once, at call time, so loadRemoteConfig must have
     * called setConfig first. The posted runnable then decides between loading the CSJ splash and
     * navigating.
     */
    private void checkConfigAndShowSplash() {
        AdSdkManager.initAds(getApplicationContext());
        AdSdkManager.startAds(this);
        int splashOpen = AdConfigManager.getInstance().getSplashOpen();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyFullscreenFlags();
                // 等待广告SDK初始化完成，未完成时稍后在主线程上再查
                while (waitingForConfig) {
                    // The loop body runs at most once per run. If AdSdkManager is not ready, the
                    // runnable reposts itself 100 ms later and returns; otherwise it clears the
                    // flag and breaks. For example, if initialization finishes between the third
                    // and fourth checks, the load starts on the fourth run, roughly 300 ms after
                    // the first.
                    if (!AdSdkManager.isInitialized()) {
                        mainHandler.postDelayed(this, 100);
                        return;
                    }
                    // Cleared before acting, so any later run of this runnable, or of one posted
                    // by another call, skips the loop and never loads or navigates twice.
                    waitingForConfig = false;

                    // Uses the splashOpen captured before posting, so a change during the wait is
                    // not seen here; loadCsjSplashAd reads it again anyway.
                    if (splashOpen == 1) {
                        loadCsjSplashAd();
                    } else {
                        navigateNext();
                    }
                    break;
                }
            }
        });
    }
    /**
     * Assigned by initSplashListeners before each CSJ load.
     */
    private TTAdNative.CSJSplashAdListener csjSplashLoadListener;
    private CSJSplashAd csjSplashAd;
    private CSJSplashAd.SplashAdListener csjSplashAdListener;
    private FrameLayout splashContainer;

    /**
     * Checks the splash switch a second time. A value of 0 navigates without contacting the SDK;
     * any other value goes on to load.
     */
    private void loadCsjSplashAd() {
        AdConfigManager config = AdConfigManager.getInstance();
        int enabled = config.getSplashOpen();  // 开关控制
        if (enabled == 0) {
            navigateNext();
            return;
        }

        // splashCodeId is replaced by the configured splash id in text form only when the
        // configured app id is nonzero, e.g. 887123 becomes "887123"; otherwise the current value
        // is kept.
        if (config.getAppId() != 0) {
            splashCodeId = String.valueOf(config.getSplashId());
        }

        // The requested image size is the full screen width and height as ViewRemover reports
        // them.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCodeId)
                .setImageAcceptedSize(ViewRemover.getScreenWidth(this), ViewRemover.getScreenHeight(this))
                .build();

        // createAdNative uses AdSdkManager's manager. checkConfigAndShowSplash lets this method
        // run only after isInitialized returns true.
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);
        initSplashListeners();
        adNative.loadSplashAd(adSlot, csjSplashLoadListener, 3500);
    }

    /**
     * Lays a match-parent RelativeLayout directly on the window's decor view. The WindMill splash
     * drawn into it therefore covers the whole window, including the activity's own layout.
     */
    private void addEyeContainer(final Activity context) {
        eyeContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
        decor.addView(eyeContainer, params);
    }

    private WMSplashAd wmSplashAd;
    /**
     * Overlay created by addEyeContainer. WindMill loads its splash into it, and both the fail and
     * close callbacks empty and hide it.
     */
    private ViewGroup eyeContainer;
    /**
     * The view returned by startZoomOut; it is removed from its parent when the eye ad is
     * dismissed.
     */
    private View splashEyeView;

    private void reportLocation(double lat, double lng) {
        Geocoder geocoder = new Geocoder(SplashActivity.this, Locale.getDefault());
        try {
            // Asks for at most one address. An empty list skips the update and leaves the AMap
            // client running, so a later location tries again.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                String area = addresses.get(0).getLocality();
                String city = addresses.get(0).getSubAdminArea();
                String province = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                Log.i("TAG", "获取省市区信息: " + address + "  province: " + province + ", city: " + city + ", area: " + area);
                // Fields become strings by appending "", so a null province turns into the text
                // "null", while area is passed as is and may stay null. Coordinates go as text,
                // e.g. 31.23 becomes "31.23".
                AdLocationManager.getInstance().updateLocation(country + "", province + "", city + "", area, address + "", lat + "", lng + "");
                // The client is stopped only after an update here. An IOException from the
                // geocoder leaves it running for the next location.
                locationClient.stopLocation();
            }
        } catch (IOException e) {
            e.printStackTrace(); // 处理异常
        }
    }
    /**
     * Shows the eye ad WindMill hands back on close; a null eyeAd means nothing is shown.
     */
    private void showSplashEye(final IWMSplashEyeAd eyeAd) {
        if (eyeAd == null) {
            return;
        }
        eyeAd.show(this, null, new WMSplashEyeAdListener() {
            @Override
            public void onAnimationStart(View eyeView) {
                Log.i("Dong_", "----------onAnimationStart---------: eye ad");
                SplashZoomOutManager splashEyeMgr = SplashZoomOutManager.getInstance(getApplicationContext());
                // getSuggestedSize may return null, in which case the manager keeps whatever size
                // it already had.
                int[] targetWH = eyeAd.getSuggestedSize(getApplicationContext());
                if (targetWH != null) {
                    splashEyeMgr.setSuggestedSize(targetWH[0], targetWH[1]);
                }
                // The content view is both the container and the target of the zoom, so the eye
                // view ends up in this activity's content area.
                ViewGroup container = findViewById(android.R.id.content);
                ViewGroup targetView = container;
                splashEyeView = splashEyeMgr.startZoomOut(eyeView, container, targetView,
                        new SplashZoomOutManager.AnimationCallBack() {
                            @Override
                            public void animationStart(int duration) {
                                Log.i("Dong_", "----------animationStart---------: eye ad");
                            }

                            @Override
                            public void animationEnd() {
                                Log.i("Dong_", "----------animationEnd---------: eye ad");
                                // eyeAd is told it has finished only at animationEnd, after the
                                // zoom has played.
                                eyeAd.onFinished();
                            }
                        });
            }

            @Override
            public void onAdDismiss(boolean previousDismiss) {
                Log.i("Dong_", "----------onAdDismiss---------:" + previousDismiss);

                // Dismissal undoes what the show set up: the manager is reset, the zoomed view is
                // removed if startZoomOut returned one, and the ad is destroyed.
                SplashZoomOutManager.getInstance(getApplicationContext()).reset();
                if (splashEyeView != null) {
                    ViewRemover.removeFromParent(splashEyeView);
                }
                eyeAd.destroy();
            }
        });
    }

    // 添加回调到LocationManager来处理位置更新
    private void requestSystemLocation() {
        // A second location source that runs alongside the AMap client; both feed
        // AdLocationManager.updateLocation independently.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Built whether or not permission is held. Without fine or coarse location permission it
        // is never registered, and onDestroy's removeUpdates then has nothing to remove.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 在位置更新时处理地理位置信息
                Geocoder geocoder = new Geocoder(SplashActivity.this, Locale.getDefault());
                try {
                    // Same one-address lookup and string conversion as reportLocation, with the
                    // same "null" text for missing parts.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String area = addresses.get(0).getLocality();
                        String city = addresses.get(0).getSubAdminArea();
                        String province = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        AdLocationManager.getInstance().updateLocation(country + "", province + "", city + "", area, address + "", location.getLatitude() + "", location.getLongitude() + "");
                    }
                } catch (IOException e) {
                    e.printStackTrace(); // 处理异常
                }
                // Removed after the first location whatever the geocoder did. The AMap path, by
                // contrast, stops only after an address is found.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // 使用系统提供的定位管理器获取位置
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 请求位置更新
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
    }

    /**
     * Uses a default AMapLocationClientOption and passes each successful location to
     * reportLocation. The privacy calls come before the client is built. Any exception from
     * construction or startLocation is swallowed, leaving AMap location off and locationClient
     * possibly null.
     */
    private void startAmapLocation() {
        // 初始化定位
        locationOption = new AMapLocationClientOption();
        AMapLocationClient.updatePrivacyShow(SplashActivity.this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Only error code 0 is used; a null location or any other code is ignored and
                    // the client keeps running.
                    if (null != location) {
                        //errCode等于0代表定位成功，其他的为定位失败
                        if (location.getErrorCode() == 0) {
                            // 获取经度和纬度
                            double latitude = location.getLatitude(); // 纬度
                            double longitude = location.getLongitude(); // 经度

                            reportLocation(latitude, longitude);
                        }
                    }
                }
            });
            // 开始定位
            locationClient.startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * DeviceIdManager gets an OAID by one of two routes. A non-empty string returned right away is
     * set directly; a null or empty one falls back to the callback, whose success method sets what
     * it receives. When the first check is false, no OAID is set here at all.
     */
    private void fetchOaid() {
        // 生成设备ID
        DeviceIdGenerator.generateDeviceId(SplashActivity.this);

        // 检查设备是否支持OAID
        Boolean support = com.github.gzuliyujiang.oaid.a.o(this);
        if (support) {
            // 检查OAID是否已经被缓存
            String oaid = com.github.gzuliyujiang.oaid.b.c(this);
            if (!TextUtils.isEmpty(oaid)) {
                DeviceIdManager.getInstance().setOaid(oaid);
            } else {
                // 未被缓存则去SDK获取
                com.github.gzuliyujiang.oaid.a.g(this, new com.github.gzuliyujiang.oaid.c() {
                    @Override
                    public void a(String oaid) {
                        DeviceIdManager.getInstance().setOaid(oaid);
                    }

                    @Override
                    public void b(Exception e) {
                        // 获取OAID失败
                        com.github.gzuliyujiang.oaid.b.b(SplashActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Starts LoginActivity and finishes this activity. splashContainer is emptied on the UI thread
     * only when a CSJ ad was rendered into it.
     */
    private void goToLogin() {
        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        if (csjSplashAd != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashContainer.removeAllViews();
                }
            });
        }
        finish();
    }


    /**
     * The common exit for splash outcomes. With no token according to CommonUtils.isTokenEmpty it
     * defers to goToLogin; otherwise it closes the dialog, opens MainActivity, empties the
     * container if a CSJ ad was shown, and finishes.
     */
    private void navigateNext() {
        if (CommonUtils.isTokenEmpty(this)) {
            goToLogin();
        } else {
            dismissLoading();
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            if (csjSplashAd != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        splashContainer.removeAllViews();
                    }
                });
            }
            finish();
        }
    }


    /**
     * API levels 12 to 18 take the first branch. Level 19 and above hide the navigation and status
     * bars with sticky immersive mode, so a swipe shows the bars only briefly. Level 11 and below
     * are left unchanged; for example, SDK_INT 18 takes the first branch and 19 the second.
     */
    protected void applyFullscreenFlags() {
        int version = Build.VERSION.SDK_INT;

        // before 4.0 doesn't have system UI
        // when 4.0 only API reduce UI
        if (version > 11 && version < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (version >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Both are set by loadRemoteConfig's success handler from AdConfigManager and stay null before
     * then.
     */
    public String windmillAppId;
    public String windmillPlacementId;

    /**
     * Configures the shared WindMill instance with fixed age, adult, personalization,
     * age-restriction and consent settings, then starts it with windmillAppId. Every override in
     * the custom controller returns the superclass value, so the controller behaves like the
     * default. It is called on each progress tick in onCreate and again after the config loads;
     * until the config arrives, the id passed is null.
     */
    public void initWindMill() {
        WindMillAd sharedAds = WindMillAd.sharedAds();
        sharedAds.setUserAge(18);
        sharedAds.setAdult(true);
        sharedAds.setPersonalizedAdvertisingOn(true);
        sharedAds.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        sharedAds.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        sharedAds.setDebugEnable(true);

        WMAdConfig options = new WMAdConfig.Builder()
                .customController(new WMCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public Location getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return super.isCanUseAppList();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }
                })
                .build();
        //初始化接口
        sharedAds.startWithAppId(this, windmillAppId, options);
    }

    /**
     * Reached from the config success handler through runOnUiThread. The runOnUiThread below
     * therefore runs addEyeContainer at once, and eyeContainer exists by the time loadAdAndShow
     * reads it.
     */
    public void loadWindMillSplash() {
        initWindMill();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addEyeContainer(SplashActivity.this);
            }
        });
        // Built from windmillPlacementId as set by the config success handler; loading and showing
        // happen in the single loadAdAndShow call at the end.
        WMSplashAdRequest wmSplashAdRequest = new WMSplashAdRequest(windmillPlacementId, "0", null);
        wmSplashAd = new WMSplashAd(SplashActivity.this, wmSplashAdRequest,
                new WMSplashAdListener() {

                    @Override
                    public void onSplashAdSuccessLoad(String placementId) {
                        Log.d("Dong_", "------onSplashAdSuccessLoad-------");
                    }

                    @Override
                    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                        Log.d("Dong_", "------onSplashAdFailToLoad-------" + error.toString());
                        // The overlay on the decor view is emptied and hidden before moving on, on
                        // a failed load just as on close.
                        if (eyeContainer != null) {
                            eyeContainer.removeAllViews();
                            eyeContainer.setVisibility(View.GONE);
                        }
                        navigateNext();
                    }

                    @Override
                    public void onSplashAdSuccessPresent(AdInfo adInfo) {
                        Log.d("Dong_", "------onSplashAdSuccessPresent-------");
                    }

                    @Override
                    public void onSplashAdClicked(AdInfo adInfo) {
                        Log.d("Dong_", "------onSplashAdClicked-------");
                    }

                    @Override
                    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd eyeAd) { //开屏广告关闭
                        Log.d("Dong_", "------onSplashClosed-------");
                        if (eyeContainer != null) {
                            eyeContainer.removeAllViews();
                            eyeContainer.setVisibility(View.GONE);
                        }

                        // The eye ad starts first; navigateNext then opens the next screen and
                        // finishes this activity.
                        showSplashEye(eyeAd);
                        navigateNext();
                    }
                });
        wmSplashAd.loadAdAndShow(eyeContainer);
    }


    /**
     * Fills DeviceIdManager with a generated id and the device model, and shows the loading
     * dialog. It then starts AMap location, the OAID lookup and system location before registering
     * the ApiClient listener. It runs from onCreate and again when request code 123 is granted,
     * and each run puts a new LoadingDialog in the field.
     */
    public void initApp() {

        String deviceId = DeviceIdGenerator.generateDeviceId(SplashActivity.this);
        String deviceModel = Build.MODEL;
        DeviceIdManager.getInstance().setDeviceId(deviceId);
        DeviceIdManager.getInstance().setDeviceModel(deviceModel);

        // Logs the logo message from whatever user config UserInfoManager holds at this moment.
        DebugLog.logAll(UserInfoManager.getInstance().getUserConfig().getLogoMessage());

        // Must be found before any CSJ render callback, because that callback adds the ad view
        // here.
        splashContainer = findViewById(R.id.splash_container);
        CommonUtils.fetchContent();
        loadingDialog = new LoadingDialog(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });

        startAmapLocation();
        fetchOaid();
        requestSystemLocation();
        ApiClient client = new ApiClient();
        // Registered on a new ApiClient. When onUnauthorized fires it closes the dialog and goes
        // to login, with navigated limiting that to one time.
        client.setUnauthorizedListener(new ApiClient.UnauthorizedListener() {
            @Override
            public void onUnauthorized() {
                dismissLoading();
                if (navigated == 0) {
                    navigated = 1;
                    goToLogin();
                }
            }
        });
    }

    /**
     * Zero at first, so the first back press only shows the toast.
     */
    private long lastBackPressTime;

    /**
     * A second press within 2000 ms of the previous one exits. Presses at 0 and 1500 ms exit on
     * the second press, while presses at 0 and 2500 ms show the toast twice, because every press
     * resets the stored time.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ApkSignatureUtils.getApkSignatureSha256(this);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTransparentStatusBar();
        // Read before loadRemoteConfig is called, so it reflects the user config UserInfoManager
        // held before this launch's reply.
        splashType = UserInfoManager.getInstance().getUserConfig().getGromoreSigmob();
        // Requests the remote config, whose success handler chooses and loads the splash ad. The
        // progress bar, initApp and crash reporting below are set up apart from it.
        loadRemoteConfig();
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(100);

        // 初始化一个handler对象
        Handler handler = new Handler(Looper.getMainLooper());
        // The counter is a one-element array so the anonymous runnable can change it.
        final int[] progress = {0};
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Called on every tick, so the WindMill start call repeats up to 101 times.
                initWindMill();
                // Ticks run for progress 0 through 100, 101 in all, about 30 ms apart. The bar
                // fills in roughly three seconds, and the runnable then stops reposting.
                if (progress[0] <= 100) {
                    seekBar.setProgress(progress[0]);
                    progress[0]++;

                    // 在这里处理邀请码
                    InviteCodeManager inviteCodeManager = new InviteCodeManager(getApplicationContext());
                    String savedInviteCode = inviteCodeManager.getSavedInviteCode();

                    // 没有保存的邀请码时初始化
                    if (savedInviteCode == null || savedInviteCode.isEmpty()) {
                        // The clipboard is read only on ticks where no non-empty invite code is
                        // saved.
                        inviteCodeManager.readInviteCodeFromClipboard();
                    }

                    handler.postDelayed(this, 30);
                }
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initApp();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * Unregisters the system location listener, which may already have removed itself after a
     * location, and releases the CSJ ad's mediation manager when an ad was rendered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        if (csjSplashAd != null) {
            if (csjSplashAd.getMediationManager() != null) {
                csjSplashAd.getMediationManager().destroy();
            }
        }
    }

    /**
     * For request code 123, a granted first result reruns initApp, and a denied or empty result
     * closes the activity. Other request codes only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // 检查权限是否被授予
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initApp();
            } else {
                // 权限被拒绝
                finish();
            }
        }
    }

    /**
     * Runs on every resume, including the first one right after onCreate. It copies a non-empty
     * token saved under "token" in the "MyPrefs" preferences into TokenManager; an empty or
     * missing value leaves TokenManager as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 填充 TokenManager（确保旧 Token 保底）
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String oldToken = prefs.getString("token", "");
        if (oldToken != null && !oldToken.isEmpty()) {
            TokenManager.getInstance().setToken(oldToken); // 显式填充到 TokenManager
        }
    }


    /**
     * On failure the loading dialog closes and a dialog tells of the network error.
     */
    public void loadRemoteConfig() {
        // Fields are read straight from the "data" object. A missing key makes get return null, so
        // the chained getAsInt or getAsString throws, and a non-numeric value throws on getAsInt.
        // One bad field therefore stops the handler before any splash is chosen.
        ApiClient.get("/api/ad/getConfig", new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 请求出错了" + e);
                dismissLoading();
                runOnUiThread(() -> CommonUtils.showAlertDialog(SplashActivity.this, "网络请求失败，请检查网络后重试", 0));
            }

            @Override
            public void onSuccess(String result) {
                DebugLog.logAll("--- 初始化配置 ---" , result);

                // The null check covers a reply that arrives before initApp has created the
                // dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                // A reply without a "data" member, or with a non-object there, throws here.
                JsonObject data = jsonObject.get("data").getAsJsonObject();

                // 解析基础配置字段
                int start_switchdata = data.get("Start_switchdata").getAsInt();
                int Phone_modeldata = data.get("Phone_modeldata").getAsInt();
                int Phone_emulatordata = data.get("Phone_emulatordata").getAsInt();
                int phone_debugdata = data.get("phone_debugdata").getAsInt();
                int suspiciousdata = data.get("suspiciousdata").getAsInt();
                int Phone_ROOTdata = data.get("Phone_ROOTdata").getAsInt();
                int Phone_Chargedata = data.get("Phone_Chargedata").getAsInt();
                int Phone_carddata = data.get("Phone_carddata").getAsInt();
                int Games_moreo_pendata = data.get("Games_moreo_pendata").getAsInt();
                int sliderdata = data.get("sliderdata").getAsInt();
                int IP_numbertype = data.get("IP_numbertype").getAsInt();
                int Lowpricedata = data.get("Lowpricedata").getAsInt();
                int Lowprice = data.get("Lowprice").getAsInt();
                int timeinterval = data.get("timeinterval").getAsInt();
                int Cooling_time = data.get("Cooling_time").getAsInt();
                int requests_amount = data.get("requests_amount").getAsInt();
                int unblocking_times = data.get("unblocking_times").getAsInt();
                int gromore_sigmob = data.get("gromore_sigmob").getAsInt();
                int sigmob_splash = data.get("sigmob_splash").getAsInt();
                int sigmob_banner = data.get("sigmob_banner").getAsInt();
                int sigmob_interstitial = data.get("sigmob_interstitial").getAsInt();
                int sigmob_reward = data.get("sigmob_reward").getAsInt();


                String name = data.get("name").getAsString();
                String ip_address = data.get("ip_address").getAsString();
                String head_notice = data.get("head_notice").getAsString();
                int skits_deduct_gold = data.get("skits_deduct_gold").getAsInt();
                int Sign_in_gold = data.get("Sign_in_gold").getAsInt();
                int short_video_num = data.get("short_video_num").getAsInt();
                int questions_num = data.get("questions_num").getAsInt();
                String Invitation_name = data.get("Invitation_name").getAsString();
                String startup_image = data.get("startup_image").getAsString();
                String shop_url = data.get("shop_url").getAsString();
                int short_episodes = data.get("short_episodes").getAsInt();
                int template_mine = data.get("template_mine").getAsInt();
                String slideshow = data.get("slideshow").getAsString();
                String Skit_ID = data.get("Skit_ID").getAsString();
                String skits_award = data.get("skits_award").getAsString();
                String logo_message = data.get("logo_message").getAsString();
                // email_contact, and the six limit and ad id fields passed to setConfig, go
                // through JsonUtils.getJsonString instead of the direct get chain.
                String email_contact = JsonUtils.getJsonString(data, "email_contact");
                // 创建 AppSettings 实例（匹配构造方法顺序）
                AppSettings appSettings = new AppSettings(
                        start_switchdata,
                        Phone_modeldata,
                        Phone_emulatordata,
                        phone_debugdata,
                        suspiciousdata,
                        Phone_ROOTdata,
                        Phone_Chargedata,
                        Phone_carddata,
                        Games_moreo_pendata,
                        sliderdata,
                        IP_numbertype,
                        Lowpricedata,
                        Lowprice,
                        timeinterval,
                        Cooling_time,
                        requests_amount,
                        unblocking_times,
                        gromore_sigmob,
                        sigmob_splash,
                        sigmob_banner,
                        sigmob_interstitial,
                        sigmob_reward,
                        name,
                        ip_address,
                        head_notice,
                        skits_deduct_gold,
                        Sign_in_gold,
                        short_video_num,
                        questions_num,
                        Invitation_name,
                        "",
                        "",
                        shop_url,
                        "",
                        startup_image,
                        short_episodes,
                        template_mine,
                        slideshow,
                        Skit_ID,
                        skits_award,
                        logo_message,
                        email_contact  // 最后一个参数
                );

                // Stores the 42-argument AppSettings built above, where the three literal empty
                // strings fill the 31st, 32nd and 34th positions. A change to the constructor's
                // order must move these arguments with it.
                UserInfoManager.getInstance().setUserConfig(appSettings);

                int appId = data.get("appId").getAsInt();
                int splashId = data.get("splash_id").getAsInt();
                int bannerId = data.get("banner_id").getAsInt();
                int fullScreenId = data.get("full_screen_id").getAsInt();
                int rewardId = data.get("reward_id").getAsInt();

                // splash_open is stored by setConfig below, where checkConfigAndShowSplash and
                // loadCsjSplashAd read it back.
                int splashOpen = data.get("splash_open").getAsInt();
                int bannerOpen = data.get("banner_open").getAsInt();
                int fullScreenOpen = data.get("full_screen_open").getAsInt();

                int sigmob_appid = data.get("sigmob_appid").getAsInt();
                String sigmob_splash_id = data.get("sigmob_splash_id").getAsString();
                String sigmob_banner_id = data.get("sigmob_banner_id").getAsString();
                String sigmob_interstitial_id = data.get("sigmob_interstitial_id").getAsString();
                String sigmob_rewarded_id = data.get("sigmob_rewarded_id").getAsString();
                int max_show_reward = data.get("max_show_reward").getAsInt();

                // 存入 AdConfigManager
                AdConfigManager.getInstance().setConfig(
                        appId,
                        splashId,
                        bannerId,
                        fullScreenId,
                        rewardId,
                        splashOpen,
                        bannerOpen,
                        fullScreenOpen,
                        max_show_reward,
                        sigmob_appid,
                        sigmob_splash_id,
                        sigmob_banner_id,
                        sigmob_interstitial_id,
                        sigmob_rewarded_id,
                        JsonUtils.getJsonString(data, "pang_ks0_limit"),
                        JsonUtils.getJsonString(data, "gpt_ks0_limit"),
                        JsonUtils.getJsonString(data, "gpt_pang0_limit"),
                        JsonUtils.getJsonString(data, "pang_ks0_ad_id"),
                        JsonUtils.getJsonString(data, "gpt_ks0_ad_id"),
                        JsonUtils.getJsonString(data, "gpt_pang0_ad_id"));
                // The sigmob ids are read back from AdConfigManager after setConfig and turned
                // into text, e.g. an app id of 12345 becomes "12345".
                configManager = AdConfigManager.getInstance();
                windmillAppId = String.valueOf(configManager.getSigmobAppId());
                // Reads the user config set a few lines above, so this follows sigmob_splash from
                // this same reply.
                boolean sigmobSplashOn = UserInfoManager.getInstance().getUserConfig().getSigmobSplash() == 1;
                windmillPlacementId = String.valueOf(configManager.getSigmobSplashId());
                Log.i("Dong_", "应用位ID:" + windmillAppId);
                Log.i("Dong_", "启动Sigmob开屏placementId:1~" + windmillPlacementId);

                // 初始化WindMill SDK（使用新配置）
                initWindMill();

                            // gromore_sigmob picks the SDK. A value of 0 goes through the CSJ wait
                            // in checkConfigAndShowSplash. A value of 1 starts AdSdkManager and
                            // then either shows the WindMill splash or, with sigmob_splash off,
                            // navigates. Any other value starts neither and triggers no navigation
                            // from here.
                            if (gromore_sigmob == 0){
                                // 开屏广告配置验证
                                checkConfigAndShowSplash();
                            } else if (gromore_sigmob == 1) {
                                // Both paths start AdSdkManager; on path 0,
                                // checkConfigAndShowSplash does it itself.
                                AdSdkManager.initAds(getApplicationContext());
                                AdSdkManager.startAds(SplashActivity.this);

                                if (sigmobSplashOn){
                                    runOnUiThread(() -> loadWindMillSplash());
                                } else {
                                    navigateNext();
                                }

                            }


            }
        });
    }



}
