/*
 * Places a WindMill SDK banner ad inside a fragment's banner container. The constructor reads the
 * banner placement id from AdConfigManager and finds the container in the passed view. Each load
 * method then reads the current user id from AccountManager, builds a new WMBannerView, requests
 * an ad for that placement and user, and puts the view into the container in place of whatever was
 * there. loadBanner attaches its own listener, which only logs and empties the container when the
 * ad closes, while loadBannerWithListener sends every ad event to the caller's listener.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

import java.util.HashMap;
import java.util.Map;

public class BannerAdHelper {
    private Activity activity;
    private WMBannerView bannerView;
    private ViewGroup container;
    /**
     * Each load method overwrites this with the profile's user id before any request is built.
     */
    private String userId = "123456789";
    /**
     * The constructor replaces this with the configured banner placement id, turned into a string.
     */
    private String placementId = "0";

    public BannerAdHelper(Activity activity, View fragmentView) {
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        placementId = String.valueOf(adConfigManager.getBannerPlacementId());
        Log.i("Dong_", "启动Sigmob的横幅广告:" + placementId);
        this.activity = activity;
        // 初始化容器（使用传入的 view）
        container = fragmentView.findViewById(R.id.banner_ad_container);
        // A Z translation of 10 raises the container so the banner draws above sibling views with
        // lower elevation.
        container.setTranslationZ(10f);
    }

    /**
     * 加载横幅广告
     */
    public void loadBanner() {
        // The profile must already be loaded here, because its user id is read without a check;
        // the int id becomes the string the request expects.
        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        // A new view is made on every call, so the previous banner view is dropped from the field
        // and, below, from the container.
        bannerView = new WMBannerView(activity);
        bannerView.setAutoAnimation(true);
        WMBannerAdRequest request = new WMBannerAdRequest(placementId, userId, options);

        if (bannerView != null) {
            bannerView.loadAd(request);
        }
        // 如果容器存在，将广告视图添加进去
        if (bannerView != null && container != null) {
            // Clearing first keeps at most one banner in the container, even when a load method is
            // called again and again.
            container.removeAllViews();
            container.addView(bannerView);
        }

        bannerView.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                Log.d("Dong_", "----成功请求------adInfo");
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError windMillError, String placementId) {

                Log.d("Dong_", "-----广告自动刷新失败--------adInfo" + windMillError);

            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {

                Log.d("Dong_", "-----广告自动刷新成功------adInfo" + adInfo);

            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

                Log.d("Dong_", "-----广告被点击------adInfo" + adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // 移除容器中的广告视图
                Log.d("Dong_", "-----广告被关闭------adInfo" + adInfo);
                // Closing the ad empties the container, and the banner space stays empty until a
                // load method runs again.
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdLoadError(WindMillError windMillError, String placementId) {

                Log.d("Dong_", "-----广告加载失败------adInfo" + windMillError);

            }

            @Override
            public void onAdShown(AdInfo adInfo) {

                Log.d("Dong_", "-----广告成功展示------adInfo" + adInfo);
            }
        });
    }

    /**
     * Works like loadBanner, but every ad event goes to the caller's listener, so the caller has
     * to handle closing; the banner still goes into the container found in the constructor.
     */
    public void loadBannerWithListener(WMBannerAdListener listener, FrameLayout bannerContainer) {
        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        bannerView = new WMBannerView(activity);
        bannerView.setAutoAnimation(true);
        WMBannerAdRequest request = new WMBannerAdRequest(placementId, userId, options);

        if (bannerView != null) {
            bannerView.loadAd(request);
        }
        // 如果容器存在，将广告视图添加进去
        if (bannerView != null && container != null) {
            container.removeAllViews();
            container.addView(bannerView);
        }

        bannerView.setAdListener(listener);
    }
}
