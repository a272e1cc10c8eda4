/*
 * Shows an input dialog; confirming trims the text and sends it as username to /api/user/profile.
 * An empty name only shows a toast and sends nothing. The reply's msg is always shown. Only code 1
 * also updates nameView, fetches the user info again and runs onDone. A failed request shows 修改失败.
 * UI work goes through runOnUiThread whichever thread the ApiClient callback runs on.
 */
package com.zenrira.yixun.uploadapk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Asks for a new nickname and sends it to /api/user/profile. When the server takes it, the
 * name view shows it, the profile is fetched again and onDone, if given, runs.
 */
public class ApkUploader {
    private final Activity activity;
    private final TextView nameView;
    /**
     * May be null; it is checked before it is run.
     */
    private final Runnable onDone;

    public ApkUploader(Activity activity, TextView nameView, Runnable onDone) {
        this.activity = activity;
        this.nameView = nameView;
        this.onDone = onDone;
    }

    public void show() {
        EditText input = new EditText(activity);
        input.setHint("请输入新昵称");
        new AlertDialog.Builder(activity)
                .setTitle("修改昵称")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> submit(input.getText().toString().trim()))
                .show();
    }

    private void submit(String name) {
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showCustomToast(activity, "昵称不能为空");
            return;
        }
        ApiClient.postWithBody("/api/user/profile", new FormBody.Builder().add("username", name).build(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The body is parsed before the switch to the UI thread; only code and msg are
                // read.
                JsonObject json = new Gson().fromJson(responseBody, JsonObject.class);
                int code = json.get("code").getAsInt();
                String msg = json.get("msg").getAsString();
                activity.runOnUiThread(() -> {
                    CommonUtils.showCustomToast(activity, msg);
                    // Any other code still shows the server's msg but changes nothing.
                    if (code == 1) {
                        // Uses the submitted, trimmed name, not a value read back from the server.
                        nameView.setText(String.format("昵称: %s", name));
                        AdApi.fetchUserInfo();
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only a request that fails to get a reply reaches here; a reply with a code other
                // than 1 goes through onSuccess.
                activity.runOnUiThread(() -> CommonUtils.showCustomToast(activity, "修改失败"));
            }
        });
    }
}
