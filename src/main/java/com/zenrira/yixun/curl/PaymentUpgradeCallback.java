/*
 * Handles the payment upgrade reply. It takes the data object and passes it, together with the
 * upgrade type and context, to PaymentUpgradeRunnable on the UI thread. Network failures are
 * ignored.
 */
package com.zenrira.yixun.curl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

final class PaymentUpgradeCallback implements ApiClient.ApiCallback {
    final int upgradeType;
    final Context context;

    PaymentUpgradeCallback(int upgradeType, Context context) {
        this.upgradeType = upgradeType;
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response, JsonObject.class);
        // The reply must contain a data object; if it does not, the exception is thrown here,
        // before anything is posted.
        final JsonObject object = json.get("data").getAsJsonObject();

        Utils.runOnUiThread(new PaymentUpgradeRunnable(this, object));
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }
}
