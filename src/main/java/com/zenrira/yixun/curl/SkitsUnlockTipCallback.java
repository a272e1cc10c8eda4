package com.zenrira.yixun.curl;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.ad.RewardAdLoader;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.utils.ToastHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

final class SkitsUnlockTipCallback implements ApiClient.ApiCallback {
    final Context context;
    final Activity activity;
    final TextView view1;
    final TextView view2;
    final TextView view3;
    final TextView view4;
    final TextView view5;
    final int days;

    SkitsUnlockTipCallback(Context context,
                           Activity activity,
                           TextView view1,
                           TextView view2,
                           TextView view3,
                           TextView view4,
                           TextView view5,
                           int days) {
        this.context = context;
        this.activity = activity;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.days = days;
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.logAll("SkitsUnlock_time==>" + response);
        Gson gson1 = new Gson();
        JsonObject asJsonObject = gson1.fromJson(response, JsonObject.class);
        int Integer = asJsonObject.get("code").getAsInt();
        final String string = asJsonObject.get("msg").getAsString();
        int type = asJsonObject.get("data").getAsJsonObject().get("type").getAsInt();
        final String time = asJsonObject.get("data").getAsJsonObject().get("time").getAsString();

        if (type == 3) {
            ToastHelper.create(context, String.format("%s%s", "广告次数已上限", time)).showToast();
        } else if (type == 2) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(activity, String.format("%s%s", string, time));
                }
            });
        } else if (type == 1) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(activity, String.format("%s%s", string, time));
                }
            });
        } else if (type == 0) {
            RewardAdLoader rewardAdLoader = new RewardAdLoader(activity, context, new SkitsUnlockAdListener(this));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.logAll("服务器错误=" + e);
    }
}
