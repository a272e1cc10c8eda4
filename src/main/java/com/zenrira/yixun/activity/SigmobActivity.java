/*
 * Test screen for rewarded video ads through the WindMill SDK. Its three buttons route through
 * onButtonClick to start the SDK, create and load a reward ad, and show that ad once it reports
 * ready. The ad is built once and kept in rewardAd. Its request carries the account's user id, set
 * in onCreate, and a map of token, package name, version name and oaid. The listener callbacks
 * only write events to Logcat.
 */
package com.zenrira.yixun.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.yxrj.meilixiangc.R;

import java.util.HashMap;
import java.util.Map;

public class SigmobActivity extends AppCompatActivity {

    private WMRewardAd rewardAd;
    /**
     * Replaced in onCreate with the profile's user id, before any button can build a request.
     */
    private String userId ="10000";
    private String  token;

    private String placementId = "YOUR_PLACEMENT_ID";

    /**
     * Builds a fresh options map on every call, but only the first call creates the ad object.
     * Later calls reuse that object and their options are not passed to it.
     */
    private void requestRewardAd(){
        Map<String, Object> options = new HashMap<>();

        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();

        // Stays empty if the package lookup fails, and the empty value is still sent.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Uses a fixed fallback token when the profile has none.
        if (AccountManager.getInstance().getProfile().getToken() == null) {

            token = "11111";

        }else {
            token = AccountManager.getInstance().getProfile().getToken();
        }
        // May be null; HashMap accepts a null value, so the key is still put.
        String oaid = DeviceIdManager.getInstance().getOaid();

        options.put("token", token);
        options.put("packageName", packageName);
        options.put("versionName", versionName);
        options.put("oaid", oaid);

        // Created once per activity instance. Later calls skip this and just load again.
        if (rewardAd == null){
            WMRewardAdRequest request = new  WMRewardAdRequest(placementId , userId, options);

            rewardAd = new WMRewardAd(this , request );
        }

        if (rewardAd != null){
            rewardAd.loadAd();
        }


        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {

                Log.d("tester", "----测试--广告成功加载------" );

            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {

                Log.d("tester", "----测试--广告成功展示------" + "adInfo" + adInfo );

            }
            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d("tester", "----测试--广告播放结束------" + "adInfo" + adInfo );
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {

                Log.d("tester", "----测试--广告加载失败------" + error + "~~~placementId:" +  placementId);

            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("tester", "----测试--广告播放出错------" + error.toString() );

            }


            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) {
                adInfo.getNetworkPlacementId();
                adInfo.getUserId();
                adInfo.getNetworkName();
                adInfo.geteCPM();
                adInfo.getLoadId();

                info.getTrans_id();

                // Logs the reward details through their toString form.
                Log.d("tester", "----测试--广告获取奖励------" + "rewardInfo:" + info.toString());

            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d("tester", "----测试--广告被点击------" + "adInfo" + adInfo );

            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {

            }

        });

    }

    /**
     * initSdkButton initialises the SDK, loadAdButton creates and loads the ad, and showAdButton shows
     * it. Initialisation must come first.
     */
    public void  onButtonClick(View view){
        if (view.getId() == R.id.bt_load_ad) {

            initWindmillSdk();
        } else if (view.getId() == R.id.bt_show_ad) {
            requestRewardAd();
        } else if (view.getId() == R.id.bt_display_ad) {
            showRewardAd();
        }
    }

    /**
     * Does nothing unless an ad exists and isReady reports it loaded. A tap before loading
     * finishes is silently ignored.
     */
    public  void  showRewardAd(){
        if (rewardAd != null && rewardAd.isReady()) {


            // 可以设置一些额外参数
            HashMap<String, String> options = new HashMap<>();
            // A custom scene id and description are passed along with the show call.
            options.put("scene_id", "2024"); // 自定义场景ID
            options.put("scene_desc", "广告奖励"); // 自定义场景描述


            rewardAd.show(this,options);

        }
    }

    /**
     * Sets the age, adult, personalised-ads, age-restriction and consent flags on the shared
     * instance before startWithAppId. The flags are therefore already set when the start call
     * runs.
     */
    public void initWindmillSdk(){

        WindMillAd windMillAd = WindMillAd.sharedAds();

        windMillAd.setUserAge(18);

        windMillAd.setAdult(true);

        windMillAd.setPersonalizedAdvertisingOn(true);

        windMillAd.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);

        windMillAd.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        // 这里填你媒体ID
        String appId = "YOUR_APP_ID";
        // Debug output is switched on for this start.
        windMillAd.setDebugEnable(true);

        // Each override in this controller only returns the superclass result, so each permission
        // and device-id hook keeps the SDK's default behaviour.
        windMillAd.startWithAppId(this, appId, new WMAdConfig.Builder().
                customController(new WMCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public Location getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return super.isCanUseAppList();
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
                }).build());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigmob);

        // The int id becomes a decimal string, for example 42 becomes "42". requestRewardAd reads
        // it when building the request.
        userId =  Integer.toString(AccountManager.getInstance().getProfile().getUserId());

        Button initSdkButton = findViewById(R.id.bt_load_ad);
        Button loadAdButton = findViewById(R.id.bt_show_ad);
        Button showAdButton = findViewById(R.id.bt_display_ad);
        Button initialSkitVideoButton = findViewById(R.id.initial_Skit_video);
        Button skitVideoIdButton = findViewById(R.id.Skit_videoId);

        // All three buttons share one handler, which tells them apart by view id.
        initSdkButton.setOnClickListener(this::onButtonClick);
        loadAdButton.setOnClickListener(this::onButtonClick);
        showAdButton.setOnClickListener(this::onButtonClick);


    }
}
