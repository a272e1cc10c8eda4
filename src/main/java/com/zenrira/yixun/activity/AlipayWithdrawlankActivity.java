/*
 * Lets the user bind the Alipay account and real name used for payouts. It first shows the account
 * already on the cached profile from AccountManager. It checks that both trimmed fields are
 * non-empty, then posts them as a form to /api/user/bind_alipay. The server's msg is toasted, and
 * only a code of 1 refreshes the user info through AdApi and closes the screen.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AccountManager;
import com.yxrj.meilixiangc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 提现账户: binds the Alipay account and real name that withdrawals are paid to
 * (/api/user/bind_alipay), showing the one bound now.
 */
public class AlipayWithdrawlankActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_withdraw);
        CommonUtils.bindBackButton(this);
        User user = AccountManager.getInstance().getProfile();
        TextView current = findViewById(R.id.current_account);
        // An empty bound account shows the not-bound text; otherwise the account and the name are
        // filled into the template, with the name in brackets.
        current.setText(TextUtils.isEmpty(user.getAlipayAccount()) ? "尚未绑定提现账户" : String.format("当前账户：%s（%s）", user.getAlipayAccount(), user.getAlipayName()));
        EditText accountEdit = findViewById(R.id.alipay_account);
        EditText nameEdit = findViewById(R.id.alipay_name);
        findViewById(R.id.bind_button).setOnClickListener(v -> {
            String account = accountEdit.getText().toString().trim();
            String name = nameEdit.getText().toString().trim();
            // Either field empty after trimming stops here with a toast, and no request is sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                CommonUtils.showCustomToast(this, "请填写支付宝账号和真实姓名");
                return;
            }
            ApiClient.postWithBody("/api/user/bind_alipay", new FormBody.Builder().add("alipayaccount", account).add("alipayname", name).build(), new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    JsonObject json = new Gson().fromJson(responseBody, JsonObject.class);
                    int code = json.get("code").getAsInt();
                    String msg = json.get("msg").getAsString();
                    // The toast and finish are posted with runOnUiThread, since they touch views
                    // from inside the request callback.
                    runOnUiThread(() -> {
                        CommonUtils.showCustomToast(AlipayWithdrawlankActivity.this, msg);
                        if (code == 1) {
                            // The account line above was read from the profile once in onCreate,
                            // so the user info is fetched again after a successful bind.
                            AdApi.fetchUserInfo();
                            finish();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
        });
    }
}
