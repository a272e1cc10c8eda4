/*
 * Serves the novel reader's unlock callbacks. When the reader asks for a custom ad, onShowCustomAd
 * loads a reward ad through RewardAdLoader with the Activity and Context that NovelFragment stores
 * in the static fields, and turns the ad's outcome into calls on the reader's callback. Load or
 * play errors report a failed unlock; closing the ad reports whether the reward was earned. Unlock
 * start and end are only logged.
 */
package com.zenrira.yixun.newmod.novel.listener;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.zenrira.yixun.ad.RewardAdLoader;
import com.zenrira.yixun.newmod.novel.enums.NovelType;
import com.zenrira.yixun.utils.DebugLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class NovelUnlockListener implements INovUnlockListener {

    private NovelType adType = NovelType.NOV_TYPE_AD;
    /**
     * Static, so they are shared by every instance; they are null until NovelFragment builds a
     * widget, and hold whatever host was set last.
     */
    public static Activity activity;
    public static Context context;

    public static NovelUnlockListener create() {
        return new NovelUnlockListener();
    }

    @Override
    public void onShowCustomAd(@NonNull CustomAdCallback callback) {
     DebugLog.logAll("小故事>自定义广告");
        // Each ad request gets a fresh anonymous listener, so its rewarded flag starts false for
        // every ad.
        new RewardAdLoader(activity,context, new WMRewardAdListener() {
            // Set once the viewer has earned the reward.
            private boolean rewarded;

            @Override
            public void onVideoAdLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {

                DebugLog.logAll("----sigmob--广告成功展示------");
            }
            @Override
            public void onVideoAdLoadError(WindMillError error, String s) {

                DebugLog.logAll("----sigmob--广告加载失败------" + error);
                // An ad that fails to load still completes the unlock flow: onShow with an empty
                // id, then a not-rewarded result with an empty extra map.
                callback.onShow("");
                callback.onRewardVerify(new NovRewardAdResult(false, new HashMap<>()));

            }
            @Override
            public void onVideoAdPlayError(WindMillError error, String s) {
                DebugLog.logAll("----sigmob--广告播放出错------" + error.toString());
                // Same failure report as a load error, for an ad that fails during playback.
                callback.onShow("");
                callback.onRewardVerify(new NovRewardAdResult(false, new HashMap<>()));
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                DebugLog.logAll("----sigmob--广告播放结束------");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {

                DebugLog.logAll("----sigmob--广告获取奖励------rewardInfo:" ,wmRewardInfo.toString(),adInfo.toString());
                // Only recorded here; onVideoAdClosed passes it to the callback.
                rewarded = true;
            }
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {

                DebugLog.logAll("----sigmob--广告被点击------adInfo");
            }
            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                // The unlock is reported when the ad closes, not in onVideoRewarded. onShow gets
                // an empty id, then onRewardVerify reports whether the reward was earned, with an
                // empty extra map.
                callback.onShow("");
                Map<String, String> extra = new HashMap<>();
                callback.onRewardVerify(new NovRewardAdResult(rewarded, extra));
            }


        });
    }

    @Override
    public void onUnlockStart(@NonNull NovStory novStory, @NonNull NovPage novPage) {
        DebugLog.logAll("小故事>onUnlockStart");
    }

    @Override
    public void onUnlockEnd(boolean success, @Nullable UnlockErrorStatus unlockErrorStatus, @Nullable NovStory novStory, @Nullable NovPage novPage) {
        // The success flag and error status are logged only; nothing else reacts to the unlock
        // result.
        DebugLog.logAll("小故事>onUnlockEnd");
    }
}
