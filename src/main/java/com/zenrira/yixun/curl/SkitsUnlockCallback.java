/*
 * Decides how a drama episode unlock proceeds from the SkitsUnlock_time reply. Types 3, 2 and 1,
 * and network failures, dismiss the loading dialog, toast a message ending in time, tell the drama
 * callback onShow then onRewardVerify(false), and post a follow-up runnable to the UI thread 500
 * ms later. Type 0 keeps the dialog open and starts a reward ad through RewardAdListener. Any
 * other type does nothing and leaves the dialog shown.
 */
package com.zenrira.yixun.curl;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.ad.RewardAdLoader;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.utils.ToastHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

final class SkitsUnlockCallback implements ApiClient.ApiCallback {
    /**
     * These fields are package-visible because RewardAdListener reads them and the delayed
     * runnables receive this object.
     */
    final LoadingDialog dialog;
    final IDJXWidget widget;
    final IDJXDramaUnlockListener.CustomAdCallback callback;
    final DJXDrama drama;

    SkitsUnlockCallback(LoadingDialog dialog, IDJXWidget widget, IDJXDramaUnlockListener.CustomAdCallback callback, DJXDrama drama) {
        this.dialog = dialog;
        this.widget = widget;
        this.callback = callback;
        this.drama = drama;
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.logAll("SkitsUnlock_time==>" + response);
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        int code = json.get("code").getAsInt();
        String msg = json.get("msg").getAsString();
        int type = json.get("data").getAsJsonObject().get("type").getAsInt();
        String time = json.get("data").getAsJsonObject().get("time").getAsString();
        // The toasts use the widget's fragment context, so the fragment must still be attached
        // when the reply arrives. Type 3 shows the fixed limit text, while types 2 and 1 show msg,
        // each followed by time.
        if (type == 3) {
            dialog.dismiss();
            ToastHelper.create(widget.getFragment().getContext(), String.format("%s%s", "广告次数已上限", time)).showToast();
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            // The runnable is posted after the callback has been told the reward failed, with a
            // 500 ms delay.
            Utils.runOnUiThread(new LimitReachedRunnable(this), 500);
        } else if (type == 2) {
            dialog.dismiss();
            ToastHelper.create(widget.getFragment().getContext(), String.format("%s%s", msg, time)).showToast();
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            Utils.runOnUiThread(new RetryRunnable(this), 500);
        } else if (type == 1) {
            dialog.dismiss();
            ToastHelper.create(widget.getFragment().getContext(), String.format("%s%s", msg, time)).showToast();
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            // Type 1 and network failures post the same FailureRunnable; type 2 posts
            // RetryRunnable and type 3 posts LimitReachedRunnable.
            Utils.runOnUiThread(new FailureRunnable(this), 500);
        } else if (type == 0) {
            // Only type 0 leaves the dialog open. RewardAdListener dismisses it once the ad starts
            // or fails to load.
            new RewardAdLoader(widget.getFragment().getActivity(), widget.getFragment().getContext(), new RewardAdListener(this));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.logAll("服务器错误=" + e);
        dialog.dismiss();
        ToastHelper.create(widget.getFragment().getContext(), "网络请求失败").showToast();
        callback.onShow("");
        callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
        Utils.runOnUiThread(new FailureRunnable(this), 500);
    }
}
