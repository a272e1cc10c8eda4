/*
 * Listener for task ads started by SkitsTipCallback. When the ad rewards, it reports the watch
 * with distinguish 0 and stores the reward info. When the ad closes, it toasts, reloads the answer
 * count, and submits the award if the stored info is marked rewarded. The other events are only
 * logged.
 */
package com.zenrira.yixun.curl;

import android.util.Log;

import com.zenrira.yixun.utils.ToastHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

class SkitsTipAdListener implements WMRewardAdListener {
        final SkitsTipCallback tip;

        SkitsTipAdListener(SkitsTipCallback tip) {
            this.tip = tip;
        }

        @Override
        public void onVideoAdPlayStart(AdInfo adInfo) {
            Log.d("Rowan_3", "----测试--广告成功展示------");
        }

        @Override
        public void onVideoAdPlayError(WindMillError error, String placementId) {
            Log.d("Rowan_3", "----测试--广告播放出错------");
            DebugLog.logAll(placementId);
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            Log.d("Rowan_3", "----测试--广告播放结束------");
        }

        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            ToastHelper.create(tip.activity, "任务广告观看!").showToast();
            AdApi.loadAnswerCount(tip.countView1,tip.countView2,tip.countView3,tip.countView4, tip.countView5);
            // The award is submitted with a null drama callback, which submitSigmobAward checks
            // before calling it, so only the gold dialog and the toasts appear. tip.context must
            // be an Activity when the server sets the IP flag.
            if(AdApi.lastRewardInfo!=null&&AdApi.lastRewardInfo.isReward()){
                AdApi.submitSigmobAward(AdApi.lastRewardInfo, tip.context,null);
            }
        }

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            Log.d("Rowan_3", "----测试--广告被点击------");
        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            Log.d("Rowan_3", "----测试--广告成功加载------");
        }

        @Override
        public void onVideoAdLoadError(WindMillError error, String placementId) {
            Log.d("Rowan_3", "----测试--暂无广告------");
        }

        @Override
        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
            // distinguish 0 marks this as a task ad; the stored info is read on close.
            AdApi.reportWatchAd(adInfo, tip.context,rewardInfo,0);
            AdApi.lastRewardInfo = rewardInfo;

        }
    }
