/*
 * Runs the sign-in screen. Account login and device login each post a form carrying a device id to
 * the API, pass the response to CommonUtils, save the token and open MainActivity when the
 * response is handled as a success. Every login button first requires the agreement checkbox.
 * onCreate clears a stored token, shows the announcement dialog, starts OAID loading when
 * DeviceIdManager has none, and takes an invite code from InviteCodeManager or, failing that, from
 * a delayed clipboard retry loop. The oaid field is set at the end of onCreate from
 * DeviceIdGenerator and is replaced at click time by DeviceIdManager's OAID when that is
 * non-empty.
 */
package com.zenrira.yixun.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.oaid.c;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.curl.ApiClient.ApiCallback;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.ContentConfig;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.utils.DeviceIdGenerator;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yxrj.meilixiangc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class LoginActivity extends AppCompatActivity {
  private ConstraintLayout rootLayout;
  private final String logTag = "TAG";
  private Button loginButton;
  private Button deviceLoginButton;
  private Handler clipboardHandler;
  private Button weixinLoginButton;
  private Button registerButton;
  private EditText usernameInput;
  private EditText passwordInput;

  /**
   * Filled in onCreate from the saved code or later from clipboard text; device login sends it as
   * the code field only when it is non-empty.
   */
  private String inviteCode = null;
  /**
   * Counts clipboard polls that found nothing; it starts at 1 and is incremented before the 50
   * limit is checked.
   */
  private int inviteCodeRetryCount = 1;

  private TextView forgetPasswordView;
  public LoadingDialog loadingDialog;
  private Dialog announcementDialog;

  /**
   * 微信登录
   */
  private String wxAppId = "YOUR_WECHAT_APP_ID";
  private String wxAppSecret = "YOUR_WECHAT_APP_SECRET";

  private IWXAPI wxApi;

  private String cachedDeviceId;
  /**
   * Checks the agreement box, then rejects an empty account or password with a toast before any
   * request is sent. An exception from the OAID lookup is only printed, which leaves the generated
   * id in place. On success the sent id is stored by saveAndroidId before the response is parsed.
   * saveToken runs whether or not the login result is true, and only a true result moves on to
   * MainActivity.
   */
  private void onLoginClick(View view) {
    if (agreementCheckBox.isChecked()) {
      String username = usernameInput.getText().toString();
      String password = passwordInput.getText().toString();

      if (TextUtils.isEmpty(username)) {
        Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
      } else if (TextUtils.isEmpty(password)) {
        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
      } else {
        loadingDialog.show();
        try {
          if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getOaid())) oaid = DeviceIdManager.getInstance().getOaid();
        } catch (Exception e) {
          e.printStackTrace();
        }
        FormBody formBody = new FormBody.Builder()
            .add("account", username)
            .add("password", password)
            .add("oaid", oaid)
            .build();
        Log.i("设备id=", oaid);
        ApiClient.postWithBody("/api/user/login", formBody, new ApiCallback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // A failure only closes the loading dialog; no message is shown and the screen stays
            // open for another try.
            loadingDialog.dismiss();
          }

          @Override
          public void onSuccess(String responseBody) {
            Log.i(logTag, "登录成功" + responseBody);
            loadingDialog.dismiss();
            saveAndroidId(oaid);
            Boolean loginSuccess = CommonUtils.handleLoginResponse(responseBody, LoginActivity.this);
            CommonUtils.saveToken(LoginActivity.this);

            if (loginSuccess) {
              // 登录成功后跳转到主页面
              navigateToMain();
            }
          }
        });
      }
    } else {
      CommonUtils.showCustomToast(LoginActivity.this, "请先勾选用户协议");
    }
  }

  private String oaid = "";

  /**
   * Writes one value in three places: under androidId in MyPrefs, and as both the android id and
   * the OAID in DeviceIdManager. Later reads of any of them return the id this login sent.
   */
  private void saveAndroidId(String oaid) {
    SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("androidId", oaid);
    editor.apply();
    DeviceIdManager.getInstance().setAndroidId(oaid);
    DeviceIdManager.getInstance().setOaid(oaid);
  }





  private CheckBox agreementCheckBox;

  /**
   * Returns early when the first check is false, or when the second call returns a non-empty
   * string, which is stored directly. Otherwise the value arrives later through the callback, so
   * DeviceIdManager may still be empty when a login button is pressed.
   */
  private void loadOaid() {
    // 1. 是否支持加载 OAID
    boolean supported = com.github.gzuliyujiang.oaid.a.o(this);
    if (!supported) {
      return;
    }
    // 2. 优先从缓存中读取 OAID
    String oaid = com.github.gzuliyujiang.oaid.b.c(this);
    if (!TextUtils.isEmpty(oaid)) {
      // 使用 OAID
      DeviceIdManager.getInstance().setOaid(oaid);
      return;
    }
    // 3. 缓存中没有时异步读取 OAID
    com.github.gzuliyujiang.oaid.a.g(this, new c() {
      @Override
      public void a(String oaid) {
        // 读取 OAID 成功，保存起来
        DeviceIdManager.getInstance().setOaid(oaid);
      }

      @Override
      public void b(Exception exception) {
        com.github.gzuliyujiang.oaid.b.b(LoginActivity.this);
      }
    });

  }


  /**
   * Posted to the UI thread so that starting MainActivity and clearing rootLayout run there,
   * whichever thread the ApiClient callback arrives on. The layout's views are removed before
   * finish.
   */
  private void navigateToMain() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        rootLayout.removeAllViews();
        // 完成登录的活动
        finish();

      }
    });


  }

  /**
   * Sends a WeChat authorization request with the user-info scope through the API registered in
   * onCreate; this method does not wait for a reply.
   */
  private void onWeixinLoginClick(View view) {

    if (agreementCheckBox.isChecked()) {
      final SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "wechat_sdk_demo";
      wxApi.sendReq(req);
    } else {
      CommonUtils.showCustomToast(LoginActivity.this, "请先勾选用户协议");
    }
  }


  /**
   * Guards the dialog only within one instance; nothing stores it, so each new instance starts at
   * 0.
   */
  private int announcementShown = 0;

  private void dismissAnnouncement(View view) {
    announcementDialog.dismiss();
  }

  private void onRegisterClick(View view) {
    CommonUtils.startActivityWithFinish(LoginActivity.this, RegisterActivity.class, Boolean.TRUE);
  }

  private void onForgetPasswordClick(View view) {
    CommonUtils.startActivityWithFinish(LoginActivity.this, PwdForgetActivity.class, Boolean.TRUE);
  }



  private void onPrivacyClick(View view) {
    String text = ContentConfig.getInstance().getPrivacyContent();
    String title = getResources().getString(R.string.user_privacycontent);
    AgreementManager.getInstance().setContent(text, title);
    CommonUtils.startActivityWithFinish(LoginActivity.this, ContentActivity.class, Boolean.FALSE);

  }

  /**
   * Left empty and super is not called, so the back key does nothing on this screen.
   */
  @Override
  public void onBackPressed() {

  }

  /**
   * Sends only the id and an optional code. An invite code of six or more characters is cut to its
   * first six, so ABC12345 becomes ABC123, and the field keeps the cut value for later clicks.
   * Shorter codes are sent as they are. Unlike account login, this path does not store the id
   * through saveAndroidId.
   */
  private void onDeviceLoginClick(View view) {
    if (agreementCheckBox.isChecked()) {

      loadingDialog.show();

      // The oaid sent here is this device's, as the account login sends it.
      if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getOaid())) oaid = DeviceIdManager.getInstance().getOaid();
      FormBody.Builder build = new FormBody.Builder()
          .add("oaid", oaid);

      if (inviteCode != null && !inviteCode.isEmpty()) {
        if (inviteCode.length() >= 6) {
          inviteCode = inviteCode.substring(0, 6);
        }
        build.add("code", inviteCode);
      }

      FormBody formBody = build.build();
      ApiClient.postWithBody("/api/user/device_login", formBody, new ApiCallback() {
        @Override
        public void onFailure(Call call, IOException e) {
          loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(String responseBody) {
          Log.i(logTag, "登录成功" + responseBody);
          loadingDialog.dismiss();
          Boolean loginSuccess = CommonUtils.handleLoginResponse(responseBody, LoginActivity.this);
          CommonUtils.saveToken(LoginActivity.this);
          if (loginSuccess) {
            // 登录成功后跳转到主页面
            navigateToMain();
          }
        }
      });
    } else {
      CommonUtils.showCustomToast(LoginActivity.this, "请先勾选用户协议");
    }
  }

  /**
   * Writes an empty string instead of removing the key, so the token check in onCreate sees it as
   * empty; TokenManager is reset to an empty string as well.
   */
  public void clearToken() {
    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("token", "");
    editor.apply();
    TokenManager.getInstance().setToken("");
  }


  /**
   * Polls once, 3 s after the call, and each retry creates a new Handler. Any clip text stops
   * polling. An empty clipboard retries only while the profile constraint is not 1 and the count is
   * below 50.
   */
  public void readInviteCodeFromClipboard() {
    // Each retry replaces the field with a new Handler that posts one run. Any poll still pending
    // therefore sits on the handler the field holds, which is the one onDestroy clears.
    clipboardHandler = new Handler();
    clipboardHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ClipboardManager clipboardManager = null;
          if (Build.VERSION.SDK_INT >= 23) {

            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          }

          // Clip text is taken as the invite code with no format check. A clip whose first item
          // has no text leaves inviteCode unchanged and ends polling, as does any text found.
          if (clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
              CharSequence pasteData = clip.getItemAt(0).getText();
              if (pasteData != null) {
                inviteCode = String.valueOf(pasteData);
                Log.d("Dong_", "邀请码：" + inviteCode);
              } else {
                Log.d("Dong_", "没有邀请码：" + inviteCode);
              }
            } else {
              Log.d("Dong_", "没有邀请码：" + inviteCode);
            }
          } else {

            int constraint = AccountManager.getInstance().getProfile().getConstraint();
            // A profile constraint of 1 stops polling at once. Otherwise the count starts at 1, so
            // polling ends after 49 empty checks (the first plus 48 retries, 3 s apart, about 147
            // s in all).
            if (constraint !=1) {
              inviteCodeRetryCount += 1;
              Log.d("Dong_", "没有邀请码num：" + inviteCodeRetryCount);
              if (inviteCodeRetryCount < 50) {
                readInviteCodeFromClipboard();
              }
            }
          }

      }
    }, 3000);

  }


  public void bindWeixinLoginListener() {
    weixinLoginButton .setOnClickListener(v -> {
      onWeixinLoginClick(v);
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 这里处理返回的数据
    Log.i(logTag, "授权成功: " + requestCode+"  "+resultCode+"    "+data);


    if (resultCode == RESULT_OK) {
      String code = data.getStringExtra("code");
      if (code != null) {
        // 使用获取到的code
        Log.i(logTag, "获取到的code: " + code);
        FormBody formBody = new FormBody.Builder()
            .add("code", code)
            .build();
        loadingDialog.show();
      }
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);


    // 首先检查OAID是否为空
    String currentOaid = DeviceIdManager.getInstance().getOaid();
    if (TextUtils.isEmpty(currentOaid)) {
      // OAID为空，执行加载逻辑
      loadOaid();
    }


    // 创建状态栏帮助类的实例
    StatusBarHelper statusBarHelper = new StatusBarHelper(this);

    // 设置透明状态栏
    statusBarHelper.setTransparentStatusBar();

    // On every fresh instance the dialog is null and announcementShown is 0, so this branch builds
    // and shows the announcement each time the screen is created.
    if (announcementDialog == null || !announcementDialog.isShowing()) {
      announcementDialog = new Dialog(this);
      announcementDialog.setContentView(R.layout.announcement_layout);

// 检查是否已经显示过公告
      if (announcementShown ==0) {
        announcementDialog.show();
        announcementShown = 1; // 更新状态


        Button dismissButton = announcementDialog.findViewById(R.id.ann_btn);

        // The head notice is rendered as HTML in the WebView only when the config hint is the
        // empty string.
        if (UserInfoManager.getInstance().getUserConfig().getHint().equals("")) {
            WebView webView = announcementDialog.findViewById(R.id.webView);

          webView.setVisibility(View.GONE);
          String headNotice = UserInfoManager.getInstance().getUserConfig().getHeadNotice();
          webView.loadDataWithBaseURL(null, headNotice, "text/html", "UTF-8", null);
          webView.setVisibility(View.VISIBLE);
        }

        dismissButton.setOnClickListener(v -> {
          dismissAnnouncement(v);
        });
      }
    }


    // 点击登陆
    loginButton = findViewById(R.id.login);
    deviceLoginButton = findViewById(R.id.login_devices);  //设备登陆

    cachedDeviceId = DeviceIdManager.getInstance().getOaid();
    usernameInput = findViewById(R.id.username);
    passwordInput = findViewById(R.id.password);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // 请求权限
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {

      // Request code 123 is the value onRequestPermissionsResult matches for this location
      // request, where the result is only logged.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          123);
    }

    //注册新账号
    registerButton = findViewById(R.id.reg_in);

    registerButton.setOnClickListener(v -> {
      onRegisterClick(v);
    });

    // 忘记密码
    forgetPasswordView = findViewById(R.id.forget_passwrod);
    forgetPasswordView.setOnClickListener(v -> {
      onForgetPasswordClick(v);
    });
    // A saved code takes priority. The clipboard loop starts only when no code is saved, so clip
    // text does not overwrite a stored code during this run.
    InviteCodeManager inviteCodeManager = new InviteCodeManager(this);
    String savedInviteCode = inviteCodeManager.getSavedInviteCode();
    if (savedInviteCode != null && !savedInviteCode.isEmpty()) {
      inviteCode = savedInviteCode;// 使用保存的邀请码
    } else {
      readInviteCodeFromClipboard();  // 读取邀请码
    }

    loadingDialog = new LoadingDialog(this);
    rootLayout = findViewById(com.sigmob.sdk.R.id.container);
    agreementCheckBox = findViewById(com.kwad.sdk.R.id.checkbox);

//隐私协议文本
    TextView privacyPolicy = findViewById(R.id.privacy_policy);

//内容备案文本
    TextView mainContentPolicy = findViewById(R.id.maincontent);
    SpannableString spannableString = new SpannableString(mainContentPolicy.getText());
    ClickableSpan clickableSpan = new ClickableSpan() {

      @Override
      public void onClick(@NonNull View widget) {

        String text = ContentConfig.getInstance().getMainContent();
        String title = getResources().getString(R.string.user_maincontent);
        AgreementManager.getInstance().setContent(text, title);
        CommonUtils.startActivityWithFinish(LoginActivity.this, ContentActivity.class, Boolean.FALSE);

      }
    };
    // The span covers the whole text, so a tap anywhere on it opens ContentActivity with the main
    // content. The LinkMovementMethod set below is what lets the span receive taps.
    spannableString.setSpan(clickableSpan, 0, spannableString.length(), 0);
    mainContentPolicy.setText(spannableString);
    mainContentPolicy.setMovementMethod(LinkMovementMethod.getInstance());

// 点击隐私政策
    privacyPolicy.setOnClickListener(v -> {
      onPrivacyClick(v);
    });


    deviceLoginButton.setOnClickListener(v -> {

      onDeviceLoginClick(v);

    });


    // 点击登陆
    loginButton.setOnClickListener(v -> {
      onLoginClick(v);

    });

    // 微信授权
    weixinLoginButton = findViewById(R.id.weixinlogin);
    // 创建微信 API 实例
    wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
    // Registers the same app id the API was created with; this runs before the click listener that
    // sends requests through wxApi is bound.
    wxApi.registerApp(wxAppId);

    bindWeixinLoginListener();


    // A non-empty stored token is cleared in both MyPrefs and TokenManager each time this screen
    // is created.
    SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    String myToken = preferences.getString("token", "");
    if (myToken != null && !myToken.isEmpty()) {
      clearToken();
    }


    // Generated id that both login buttons send when DeviceIdManager has no OAID at click time.
    oaid = DeviceIdGenerator.generateDeviceId(LoginActivity.this);

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.d("Dong_666", "tests: 查看权限");
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限被授予
        Log.i("Dong_", "tests: 更新权限");
      } else {
        // 权限被拒绝，告知用户无法进行更新操作
        Log.i("Dong_", "tests: 权限被拒绝");
        Toast.makeText(this, "权限被拒绝，无法进行更新操作", Toast.LENGTH_SHORT).show();
      }
    }

    if (requestCode == 123) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限已授予
        Log.i("Dong_666", "onRequestPermissionsResult: 权限请求");
      } else {
        Log.i("Dong_666", "onRequestPermissionsResult: 没有权限设置");
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The clipboard is no longer checked once the screen is gone.
    if (clipboardHandler != null) {
      clipboardHandler.removeCallbacksAndMessages(null);
    }
  }
}
