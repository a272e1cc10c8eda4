/*
 * Handles the reply to the gold unlock post. Code 1 tells the drama callback that the unlock was
 * verified and posts a success toast. Any other code posts InsufficientBalanceRunnable, but only
 * when gold was being deducted; after an ad reward, when nothing is charged, non-1 codes are
 * ignored.
 */
package com.zenrira.yixun.curl;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.utils.ToastHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

final class GoldDeductCallback implements ApiClient.ApiCallback {
    final IDJXDramaUnlockListener.CustomAdCallback callback;
    final boolean deductGold;
    final IDJXWidget widget;
    final DJXDrama drama;

    GoldDeductCallback(IDJXDramaUnlockListener.CustomAdCallback callback, boolean deductGold, IDJXWidget widget, DJXDrama drama) {
        this.callback = callback;
        this.deductGold = deductGold;
        this.widget = widget;
        this.drama = drama;
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.logAll("金币扣除状态", response);
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        int code = json.get("code").getAsInt();
        if (code == 1) {
            // The callback is called on the thread that delivers the reply, before the success
            // toast is posted to the UI thread.
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));

            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.create(AdApi.appContext, "解锁成功").showToast();

                }
            });
        } else {
            // The widget is used only on this path, so a null widget is acceptable when deductGold
            // is false.
            if(deductGold){
                Utils.runOnUiThread(new InsufficientBalanceRunnable(this));
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // This toast uses AdApi.appContext directly and is not posted through runOnUiThread.
        ToastHelper.create(AdApi.appContext, "系统繁忙").showToast();
    }
}
