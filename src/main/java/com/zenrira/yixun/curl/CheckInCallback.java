/*
 * Handles the reply to the ad task post. Any successful HTTP reply posts CheckInRunnable to the UI
 * thread, which carries the episode count captured when the request was built. Network failures
 * are only logged.
 */
package com.zenrira.yixun.curl;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

final class CheckInCallback implements ApiClient.ApiCallback {
    final int shortVideoNum;
    final Activity activity;

    CheckInCallback(int shortVideoNum, Activity activity) {
        this.shortVideoNum = shortVideoNum;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        Utils.runOnUiThread(new CheckInRunnable(this));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("Rowan", "看完广告发放奖励失败:" + call);
    }
}
