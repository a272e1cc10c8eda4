/*
 * Reward-ad listener for a drama unlock, created by SkitsUnlockCallback when the server allows an
 * ad. When play starts it dismisses the loading dialog. When the ad rewards, it records a free
 * unlock through unlockDramaWithGold, reports the watch with distinguish 1 and stores the reward
 * info. When the ad closes, it submits the award, which shows the gold dialog and confirms the
 * drama callback. A load failure reports failure to the callback, steps the widget back and
 * reports the error.
 */
package com.zenrira.yixun.curl;

import android.util.Log;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.DebugLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

class RewardAdListener implements WMRewardAdListener {
        final SkitsUnlockCallback unlock;

        RewardAdListener(SkitsUnlockCallback unlock) {
            this.unlock = unlock;
        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
        }

        @Override
        public void onVideoAdPlayStart(AdInfo adInfo) {
            // The dialog passed to SkitsUnlockCallback must be non-null, because it is dismissed
            // here and on load error.
            unlock.dialog.dismiss();
            DebugLog.logAll("----sigmob--广告成功展示2------");
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            DebugLog.logAll("----sigmob--广告播放结束1------");
        }

        @Override
        public void onVideoAdPlayError(WindMillError error, String placementId) {
            DebugLog.logAll("----sigmob--广告播放出错------" + error.toString());
        }

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            DebugLog.logAll("----sigmob--广告被点击3------adInfo");
        }

        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            DebugLog.logAll("----sigmob--广告关闭5------" + adInfo);
            // Only a non-null check is made. The field is shared with the task listeners, so
            // whichever ad rewarded last supplies the info.
            if (JsonUtils.isNotNull(AdApi.lastRewardInfo)) {
                Log.d("Rowan_3", "广告关闭 显示弹窗");
                AdApi.submitSigmobAward(AdApi.lastRewardInfo, unlock.widget.getFragment()
                        .getContext(), unlock.callback);
            }
        }

        @Override
        public void onVideoAdLoadError(WindMillError error, String placementId) {
            DebugLog.logAll("----sigmob--广告加载失败------" + error);
            unlock.dialog.dismiss();
            if (JsonUtils.isNotNull(unlock.callback)) {
                unlock.callback.onShow("");
                unlock.callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
                // Inside the null check, the widget steps back one episode; for example, index 5
                // moves to 4.
                unlock.widget.setCurrentDramaIndex(unlock.drama.index - 1);
            }
            AdApi.reportAdError(error);

        }

        @Override
        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
            DebugLog.logAll("----sigmob--广告获取奖励4------rewardInfo:",rewardInfo.toString(),adInfo.toString());
            // The unlock is recorded with no gold charge and a null widget, and the watch report
            // follows.
            AdApi.unlockDramaWithGold(unlock.callback, unlock.drama, false,null);

            AdApi.reportWatchAd(adInfo, unlock.widget.getFragment().getContext(), rewardInfo,1);
            // Stored last; onVideoAdClosed later reads it to submit the award.
            AdApi.lastRewardInfo = rewardInfo;
        }
    }
