/*
 * Shows the novel story home inside this fragment and keeps one widget per created view.
 * onCreateView inflates the layout, starts the novel ad setup, registers the bus listener and
 * starts NovSdk. Both the start callback and a direct call then reach initVideoFragment, where
 * videoLoaded lets only the first call build a widget and place its fragment. onDestroyView clears
 * videoLoaded so the next view builds a fresh widget, and initNovelSdk destroys the previous
 * widget first. onDestroy releases the last widget and unregisters the listener.
 */
package com.zenrira.yixun.newmod.novel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.zenrira.yixun.config.AdRequestHelper;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.novel.listener.NovelUnlockListener;
import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;
import com.zenrira.yixun.newmod.shortplay.bus.BusEventListener;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaRefreshEvent;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ViewRemover;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the novel story-home widget in R.id.video_content and rebuilds it on a DramaRefreshEvent
 * that asks for refresh. With the interstitial switch at 1 it also loads an interstitial when the
 * view is created.
 */
public class NovelFragment extends Fragment {
    private View contentView;
    private IDJXWidget storyWidget;
    private Fragment videoFragment;
    /**
     * True once a widget fragment sits in R.id.video_content for the current view; onDestroyView
     * resets it.
     */
    private boolean videoLoaded = false;
    /**
     * Kept in a field so register and unregister receive the same listener instance.
     */
    private final BusEventListener busListener = event -> onShortPlayEvent(event);
    private AdRequestHelper appConfig;
    private WMInterstitialAd interstitialAd;
    /**
     * Defaults that loadInterstitialAd overwrites before building the request.
     */
    private String interstitialAdId ="0";
    private String userId ="10000";
    private int interstitialSwitch;

    public static NovelFragment newInstance() {
        return new NovelFragment();
    }

    private void initVideoFragment() {
        DebugLog.logAll("小故事视图初始化");
        if (!videoLoaded) {
            initNovelSdk();
            // storyWidget was just replaced by initNovelSdk, so this is the new widget's fragment.
            videoFragment = storyWidget.getFragment();
            // commitAllowingStateLoss does not throw when the fragment state is already saved,
            // which matters when this runs from the NovSdk start callback; the transaction can
            // then be lost on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.video_content, videoFragment)
                    .commitAllowingStateLoss();
            videoLoaded = true;  // 更新状态

        }
    }

    private void initNovelSdk() {

        NovReaderConfig readerConfig = new NovReaderConfig();
        readerConfig.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM);
        // 设置翻页方式
        readerConfig.setDefaultPageTurnMode(NovReaderConfig.NovPageTurnMode.TURN_LEFT_RIGHT_SIMULATE);

        // 设置解锁操作监听
        readerConfig.setUnlockListener(NovelUnlockListener.create());

        // A new view gets a new widget, and the one before it is released.
        if (storyWidget != null) {
            storyWidget.destroy();
        }
        storyWidget = NovSdk.factory().createStoryHome(new NovWidgetHomeParams(/*阅读器配置*/readerConfig));
        storyWidget.getFragment().setUserVisibleHint(true);
        // NovelUnlockListener reads these statics when it loads an unlock ad, so they are pointed
        // at this fragment's host each time a widget is built; both are null if the fragment is
        // detached.
        NovelUnlockListener.activity = getActivity();
        NovelUnlockListener.context = getContext();
    }

    private void onShortPlayEvent(BusEvent event) {
        // Only a DramaRefreshEvent with needRefresh set reaches initVideoFragment; any other event
        // is ignored.
        if (!(event instanceof DramaRefreshEvent)) return;
        DramaRefreshEvent dramaRefreshEvent = (DramaRefreshEvent) event;
        // While videoLoaded is true, initVideoFragment returns at once, so a refresh builds a
        // widget only when the current view has none.
        if (!dramaRefreshEvent.needRefresh) return;
        initVideoFragment();
    }

    public void loadInterstitialAd() {

        interstitialAdId = String.valueOf(AdConfigManager.getInstance().getInterstitialPlacementId());
        Log.d("Dong_", "----成功请求------sigmob_interstitial_id："+interstitialAdId);
        appConfig = new AdRequestHelper();
        // The profile's numeric user id becomes a string used both as the request's user id and as
        // "user_id" in its options.
        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);


        interstitialAd = new WMInterstitialAd(getActivity(), new WMInterstitialAdRequest(interstitialAdId, userId, options));
        Log.d("Dong_", "----成功请求------interstitialAd："+interstitialAd);
        if (interstitialAd != null ) {
            Log.d("Dong_", "----成功请求------进入："+interstitialAd);
            interstitialAd.loadAd();

        }



        // Once loaded, the ad is shown at once if isReady, with fixed scene options; the other
        // callbacks only log.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                Log.d("Dong_", "----成功请求------拉起："+interstitialAd);
                if (interstitialAd != null && interstitialAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    options.put("scene_id", "567");
                    options.put("scene_desc", "转盘抽奖");
                    interstitialAd.show(getActivity(), options);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Dong_", "------播放------adInfo");

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Log.d("Dong_", "------结果-----adInfo");
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                Log.d("Dong_", "------点击------adInfo：");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Dong_", "------关闭------adInfo：");
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                //广告加载失败回调
                Log.d("Dong_", "------加载广告错误回调------adInfo："+windMillError);

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Log.d("Dong_", "------播放错误回调------error："+windMillError);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragement_short_play, container, false);
        try {
            // Any exception here is only logged, so SDK start and the view setup below still run.
            AdSdkManager.initNovel(getContext());
        } catch (Exception e) {
            DebugLog.logAll("小故事初始化失败");
        }
        EventBus.getInstance().register(busListener);
        NovSdk.start(new NovSdk.StartListener() {
            @Override
            public void onStartComplete(boolean success, @Nullable String msg, @Nullable DJXError error) {
                DebugLog.logAll("小故事初始化=="+msg);
                // The widget is built only when both the callback's success flag and
                // DJXSdk.isStartSuccess() are true.
                if (success && DJXSdk.isStartSuccess())  initVideoFragment();
            }
        });
        // Also builds at once without waiting for the start callback; the videoLoaded guard makes
        // whichever of the two calls runs second do nothing.
        if (!videoLoaded) {
            initVideoFragment();
        }
        interstitialSwitch =UserInfoManager.getInstance().getUserConfig().getSigmobInterstitial();

        // Only an interstitial switch of 1 gets an interstitial.
        if(interstitialSwitch ==1 ){
            loadInterstitialAd();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logAll("内存释放");
        // storyWidget stays null until initVideoFragment first runs.
        if (storyWidget != null) storyWidget.destroy();
        EventBus.getInstance().unregister(busListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the inflated view to ViewRemover and clears videoLoaded, so the next onCreateView
        // places a new widget fragment.
        if (JsonUtils.isNotNull(contentView)) {
            ViewRemover.remove(contentView);
            videoLoaded = false;
        }
    }
}
