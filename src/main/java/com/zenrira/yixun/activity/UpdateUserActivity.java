/*
 * Lets the user change the login password after confirming it with an SMS code. onCreate finds the
 * fields, prefills the phone number from AccountManager and wires two buttons. The send button
 * calls sendSmsCode, which posts the number with event changepwd to /api/sms/send. The submit
 * button calls submitForm, which trims the inputs into fields that updatePassword then validates
 * and posts to /api/user/update_login. Both requests answer through ApiClient callbacks whose
 * widget work is posted to the main thread, and loadingDialog is shown only around the update
 * request.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.yxrj.meilixiangc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class UpdateUserActivity extends AppCompatActivity {

    private EditText mobileEdit, passwordEdit, password2Edit, oldPasswordEdit;
    /**
     * Trimmed copies of the inputs, written by submitForm and read by updatePassword, so
     * updatePassword relies on submitForm having run first.
     */
    private String mobile, newPassword, confirmPassword, oldPassword;
    /**
     * Holds the msg text of the last update response; it is written in the ApiClient callback and
     * read in the Runnable posted to the main thread.
     */
    private String message;
    private Button submitButton;
    public LoadingDialog loadingDialog;
    private EditText smsCodeEdit;
    private Button sendSmsButton;
    // 发送验证码的方法
    private void onSendSmsClick(View view) {
        // 这里调用后端API，发送短信验证码
        sendSmsCode();
    }

    private void sendSmsCode() {
        // The number is sent as typed, untrimmed; only an empty field is refused here, with no
        // length check.
        String phone = mobileEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("mobile", phone)
                .add("event", "changepwd")
                .build();
        ApiClient.postWithBody("/api/sms/send", formBody, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // The response must carry a numeric code and a string msg; if either key is
                // missing, get returns null and the following call throws.
                int code = jsonObject.get("code").getAsInt();
                String msg = jsonObject.get("msg").getAsString();

                // UI changes are posted with runOnUiThread so they run on the main thread
                // whichever thread ApiClient calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0){
                            CommonUtils.showCustomToast(UpdateUserActivity.this, msg);
                        }else {
                            CommonUtils.showCustomToast(UpdateUserActivity.this, msg);
                            // Counts down 60000 ms in 1000 ms ticks. Each tick writes the whole
                            // seconds left into the button (millisUntilFinished / 1000, so 45000
                            // gives 45) and keeps it disabled, and onFinish re-enables it with the
                            // resend label.
                            new CountDownTimer(1000 * 60, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    sendSmsButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
                                    sendSmsButton.setEnabled(false);
                                }

                                public void onFinish() {
                                    sendSmsButton.setText("重新发送验证码");
                                    sendSmsButton.setEnabled(true);
                                }
                            }.start();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }
        });
    }

    private void submitForm() {
        mobile = mobileEdit.getText().toString().trim();
        newPassword = passwordEdit.getText().toString().trim();
        confirmPassword = password2Edit.getText().toString().trim();
        oldPassword = oldPasswordEdit.getText().toString().trim();
        // Only the phone and the two new-password fields are required here; an empty old password
        // or SMS code passes this step and is caught by updatePassword.
        if (!mobile.isEmpty() && !newPassword.isEmpty() && !confirmPassword.isEmpty()) {
            // 检查两次输入的密码是否匹配
            if (newPassword.equals(confirmPassword)) {
                updatePassword();
            } else {
                CommonUtils.showCustomToast(UpdateUserActivity.this, "两次密码不对,请重新输入");
            }

        }else {
            CommonUtils.showCustomToast(UpdateUserActivity.this, "请输入手机账号/密码");
        }
    }

    public void updatePassword() {
        Log.i("TAG", "bindAlipay: 绑定成功");
        // The captcha is read here and, unlike the other inputs, is not trimmed.
        String captcha = smsCodeEdit.getText().toString();
        // TextUtils.isEmpty treats null as empty, so a call made before submitForm has filled the
        // fields stops at this check.
        if (TextUtils.isEmpty(mobile)) {
            CommonUtils.showCustomToast(this,"手机号不能为空");
            return;
        }
        // Only the length is checked: any 11-character string passes and a 10-digit number is
        // refused, whatever the characters are.
        if (mobile.length() != 11){
            CommonUtils.showCustomToast(this,"请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            CommonUtils.showCustomToast(this,"密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            CommonUtils.showCustomToast(this,"新密码不能为空");
            return;
        }
        // Repeats submitForm's comparison, so the method still guards its input when called
        // directly, as it is public.
        if (!newPassword.equals(confirmPassword)) {
            CommonUtils.showCustomToast(this,"新密码和确认密码不同");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            CommonUtils.showCustomToast(this,"验证码不能为空");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("newpassword", newPassword)
                .add("password2", confirmPassword)
                .add("ordpwd", oldPassword)
                .add("captcha", captcha)
                .build();
        // The dialog is shown before the request and dismissed in both callbacks: directly in
        // onFailure, and in onSuccess after the message is shown on the main thread.
        loadingDialog.show();
        ApiClient.postWithBody("/api/user/update_login", formBody, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "onSuccess: 绑定成功");
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                message = jsonObject.get("msg").getAsString();
                // Posting to a Handler on the main Looper runs the toast and the dismiss on the
                // main thread, with the same effect runOnUiThread has in sendSmsCode.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            CommonUtils.showCustomToast(UpdateUserActivity.this, message);
                        } else {
                            CommonUtils.showCustomToast(UpdateUserActivity.this, message);
                            CommonUtils.logout(UpdateUserActivity.this);
                        }
                        loadingDialog.dismiss();
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        CommonUtils.bindBackButton(this);

        mobileEdit = findViewById(R.id.mobile);
        passwordEdit = findViewById(R.id.password);
        password2Edit = findViewById(R.id.password2);
        oldPasswordEdit = findViewById(R.id.ordpassword);
        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        smsCodeEdit = findViewById(R.id.sms_code);
        sendSmsButton = findViewById(R.id.send_sms_code);
        sendSmsButton.setOnClickListener(view -> onSendSmsClick(view));
        // updatePassword and the failure callbacks call show and dismiss on this one instance.
        loadingDialog  = new LoadingDialog(this);
        // Prefills the phone field from the signed-in account; the user can still edit it before
        // sending.
        mobileEdit.setText(AccountManager.getInstance().getMobile());
    }
}
