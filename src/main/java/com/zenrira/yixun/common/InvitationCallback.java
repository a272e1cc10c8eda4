/*
 * Carries the QR bitmap, background and code text through the asynchronous invitation name
 * request. On success with code 1, it reads data.Invitation_name and passes it to an
 * InvitationPosterTask run through Utils.runOnUiThread. Failures are only logged.
 */
package com.zenrira.yixun.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

final class InvitationCallback implements ApiClient.ApiCallback {
    final Bitmap background;
    final Bitmap qrCodeBitmap;
    final String invitationText;


    InvitationCallback(Bitmap background, Bitmap qrCodeBitmap, String invitationText) {
        this.background = background;
        this.qrCodeBitmap = qrCodeBitmap;
        this.invitationText = invitationText;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("TAG", "获取邀请名称失败", e);
    }


    @Override
    public void onSuccess(String response) {

        JsonObject rootObject = new Gson().fromJson(response, JsonObject.class);
        if (rootObject.get("code").getAsInt() != 1) {
            // An error answer has no data: no poster is saved, and a later call tries again.
            Log.e("TAG", "获取邀请名称失败: " + rootObject.get("msg"));
            return;
        }
        JsonObject dataObject = rootObject.getAsJsonObject("data");
        int code = rootObject.get("code").getAsInt();
        String msg = rootObject.get("msg").getAsString();

        // The key is "Invitation_name" with a capital I; a missing key throws, and no poster is
        // made.
        String invitationName = dataObject.get("Invitation_name").getAsString();

        Utils.runOnUiThread(new InvitationPosterTask(this, invitationName));

    }
}
