/*
 * Handles the SkitsUnlock_time reply on the task screen. Type 3 toasts the fixed limit text
 * followed by time. Types 2 and 1 post a custom toast of msg followed by time, so a msg of "wait "
 * and a time of "30" give "wait 30". Type 0 starts a reward ad with SkitsTipAdListener. Any other
 * type, and any network failure, changes nothing on screen.
 */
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

final class SkitsTipCallback implements ApiClient.ApiCallback {
    final Context context;
    final Activity activity;
    final TextView countView1;
    final TextView countView2;
    final TextView countView3;
    final TextView countView4;
    final TextView countView5;

    SkitsTipCallback(Context context, Activity activity, TextView countView1, TextView countView2, TextView countView3, TextView countView4, TextView countView5) {
        this.context = context;
        this.activity = activity;
        this.countView1 = countView1;
        this.countView2 = countView2;
        this.countView3 = countView3;
        this.countView4 = countView4;
        this.countView5 = countView5;
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.logAll("SkitsUnlock_time==>" + response);
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        int code = json.get("code").getAsInt();
        final String msg = json.get("msg").getAsString();
        int type = json.get("data").getAsJsonObject().get("type").getAsInt();
        final String time = json.get("data").getAsJsonObject().get("time").getAsString();

        if (type == 3) {
            // Unlike types 2 and 1, this toast is created directly on the thread that delivers the
            // reply.
            ToastHelper.create(context, String.format("%s%s", "广告次数已上限", time)).showToast();
        } else if (type == 2) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(activity, String.format("%s%s", msg, time));
                }
            });
        } else if (type == 1) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(activity, String.format("%s%s", msg, time));
                }
            });
        } else if (type == 0) {
            // The loader is only constructed and not kept. The listener receives this object so it
            // can reach the count views and context.
            new RewardAdLoader(activity, context, new SkitsTipAdListener(this));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.logAll("服务器错误=" + e);
    }
}
