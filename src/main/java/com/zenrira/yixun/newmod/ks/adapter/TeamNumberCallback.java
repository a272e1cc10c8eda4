/*
 * Receives the team-number reply for one member and passes the raw text to a UiUpdateTask on the
 * UI thread, since showTeamDialog creates views. A failed request shows the user nothing.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.util.Log;

import com.zenrira.yixun.curl.ApiClient;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

class TeamNumberCallback implements ApiClient.ApiCallback {
    final TeamNumberClickListener clickListener ;
    // 构造函数接收调用者实例
    TeamNumberCallback( TeamNumberClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public void onSuccess(String res) {
        // UI更新请求主线程执行
        Log.d("用户信息==" , res);
        Utils.runOnUiThread(new UiUpdateTask(this , res));
    }
    @Override
    public void onFailure(Call call, IOException e) {
    }
}
