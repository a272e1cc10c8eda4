/*
 * Resets a forgotten password in two steps. sendSmsCode posts the trimmed mobile with event
 * resetpwd to /api/sms/send and toasts the server's msg. On a nonzero code it starts a 60-second
 * countdown that keeps the send button disabled. resetPassword checks the inputs, shows the
 * loading dialog and posts the mobile, the new password, its confirmation and the captcha to
 * /api/user/update_login. A nonzero code leads to LoginActivity, and so do both the system back
 * and the back icon.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Forgotten password: the SMS code sent to the account's mobile (event "resetpwd") and a new
 * password set it through /api/user/update_login, then the login screen opens.
 */
public class PwdForgetActivity extends AppCompatActivity {
    /**
     * Bound in onCreate before any click listener is set, so the two request methods can read them
     * once a button is tapped.
     */
    private EditText mobileEdit, smsCodeEdit, passwordEdit, password2Edit;
    private Button sendSmsButton;
    /**
     * Created in onCreate; resetPassword shows it before its request, and both of that request's
     * callbacks dismiss it.
     */
    public LoadingDialog loadingDialog;

    private void sendSmsCode() {
        String mobile = mobileEdit.getText().toString().trim();
        // Only emptiness is checked here; the 11-character check on the mobile happens in
        // resetPassword.
        if (TextUtils.isEmpty(mobile)) {
            CommonUtils.showCustomToast(this, "手机号码不能为空");
            return;
        }
        ApiClient.postWithBody("/api/sms/send", new FormBody.Builder().add("mobile", mobile).add("event", "resetpwd").build(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                int code = json.get("code").getAsInt();
                String msg = json.get("msg").getAsString();
                runOnUiThread(() -> {
                    CommonUtils.showCustomToast(PwdForgetActivity.this, msg);
                    // A nonzero code starts the countdown. A zero code leaves the button enabled,
                    // so the user can ask again at once.
                    if (code != 0) {
                        // 60,000 ms in 1,000 ms ticks gives about sixty label updates before
                        // onFinish enables the button again.
                        new CountDownTimer(60000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates the remaining time. For example,
                                // 42,300 ms left shows 42 in the label.
                                sendSmsButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
                                sendSmsButton.setEnabled(false);
                            }

                            public void onFinish() {
                                sendSmsButton.setText("重新发送验证码");
                                sendSmsButton.setEnabled(true);
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    private void resetPassword() {
        String mobile = mobileEdit.getText().toString().trim();
        String captcha = smsCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String password2 = password2Edit.getText().toString().trim();
        // The checks stop at the first failure: the mobile must be exactly 11 characters, the
        // captcha and the new password must be non-empty, and both passwords must match. Only then
        // is a request sent.
        if (mobile.length() != 11) {
            CommonUtils.showCustomToast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(captcha)) {
            CommonUtils.showCustomToast(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            CommonUtils.showCustomToast(this, "新密码不能为空");
        } else if (!password.equals(password2)) {
            CommonUtils.showCustomToast(this, "新密码和确认密码不同");
        } else {
            loadingDialog.show();
            FormBody formBody = new FormBody.Builder()
                    .add("mobile", mobile)
                    .add("newpassword", password)
                    .add("password2", password2)
                    .add("captcha", captcha)
                    .build();
            ApiClient.postWithBody("/api/user/update_login", formBody, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    JsonObject json = new Gson().fromJson(response, JsonObject.class);
                    int code = json.get("code").getAsInt();
                    String msg = json.get("msg").getAsString();
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        CommonUtils.showCustomToast(PwdForgetActivity.this, msg);
                        // On a nonzero code the login screen is opened through
                        // startActivityWithFinish. On zero the user stays on this form with the
                        // server's message.
                        if (code != 0) {
                            CommonUtils.startActivityWithFinish(PwdForgetActivity.this, LoginActivity.class, true);
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request hides the loading dialog and shows no toast.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.startActivityWithFinish(this, LoginActivity.class, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_forget);
        // The back icon calls onBackPressed, so both ways out take the same path.
        findViewById(R.id.back_icon).setOnClickListener(v -> onBackPressed());
        mobileEdit = findViewById(R.id.mobile);
        smsCodeEdit = findViewById(R.id.sms_code);
        passwordEdit = findViewById(R.id.password);
        password2Edit = findViewById(R.id.password2);
        sendSmsButton = findViewById(R.id.send_sms_code);
        sendSmsButton.setOnClickListener(v -> sendSmsCode());
        findViewById(R.id.button).setOnClickListener(v -> resetPassword());
        loadingDialog = new LoadingDialog(this);
    }
}
