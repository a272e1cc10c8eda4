package com.zenrira.yixun.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yxrj.meilixiangc.R;

/**
 * Reads an optional inviteCode query parameter from the launching URI and stores it in the
 * "MyPrefs" prefs as "invite_code", where the login and register screens read it. It always
 * forwards to TestActivity and finishes, whether or not a URI was supplied.
 */
public class InstallActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_install);

    // 获取传入的 Intent
    Intent intent = getIntent();
    Uri data = intent.getData();

    if (data != null) {
      // 提取参数
      String inviteCode = data.getQueryParameter("inviteCode"); // 提取 inviteCode 参数

      // When the parameter is absent, any code stored earlier is left unchanged.
      if (inviteCode != null) {
        // 将 inviteCode 保存到 SharedPreferences
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invite_code", inviteCode);
        editor.apply();


      }
    }

    // 跳转到下一个页面
    Intent homeIntent = new Intent(InstallActivity.this, TestActivity.class);
    startActivity(homeIntent);
    finish(); // 结束安装页面
  }
}
