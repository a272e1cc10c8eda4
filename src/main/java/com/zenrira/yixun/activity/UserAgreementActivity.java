/*
 * Shows the terms of service in a WebView: onCreate sets up the toolbar and calls loadAgreement,
 * which fetches the HTML from /api/ad/getServeterms and loads it on the main thread. The toolbar's
 * navigation button and the back key both go through goBackToLogin, which opens LoginActivity and
 * finishes this screen.
 */
package com.zenrira.yixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

import java.io.IOException;

import okhttp3.Call;

public class UserAgreementActivity extends AppCompatActivity {
    private WebView webView;
    private String agreementContent; // 存储用户协议内容

    /**
     * Fetches the agreement HTML. A "data" that is missing, null, an array or an object loads an
     * empty page. On a network failure nothing is loaded and the page stays blank.
     */
    public void loadAgreement() {

        ApiClient.get("/api/ad/getServeterms", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "用户协议: "+response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // A null parse result and a missing data key both fall through to the empty
                // string, and a primitive such as a number is taken as its text.
                JsonElement element = jsonObject == null ? null : jsonObject.get("data");
                String data = element != null && element.isJsonPrimitive() ? element.getAsString() : "";

                // Stored in a field so the Runnable below reads the value set by this response.
                agreementContent = data;
                Log.i("TAG", "onSuccess: "+agreementContent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null base URL, relative links and resources in the HTML have no
                        // base to resolve against.
                        webView.loadDataWithBaseURL(null, agreementContent, "text/html", "UTF-8", null);
                        // A plain WebViewClient keeps pages opened from links inside this WebView
                        // instead of handing them to another app.
                        webView.setWebViewClient(new WebViewClient());
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    public void goBackToLogin() {
        // 返回到登录页面
        Intent intent = new Intent(UserAgreementActivity.this, LoginActivity.class);
        // Finishing after starting LoginActivity removes this screen from the back stack, so going
        // back from the login screen does not return here.
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回到登录页面
        goBackToLogin();
        // 重写父类方法，不调用super.onBackPressed()
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        webView = findViewById(R.id.webView);

        // 配置Toolbar
        Toolbar toolbar = findViewById(R.id.agreement_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false); // 禁用默认标题
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToLogin(); // 返回键点击时调用的方法
            }
        });

        // 加载用户协议内容
        loadAgreement();
    }

}
