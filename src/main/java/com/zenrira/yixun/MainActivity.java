package com.zenrira.yixun;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.github.gzuliyujiang.oaid.c;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.ad.BannerAdHelper2;
import com.zenrira.yixun.ad.PopupAdHelper;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.common.RiskChecker;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.AppSettings;
import com.zenrira.yixun.fragment.AiPageFragment;
import com.zenrira.yixun.fragment.BlankBaFragment;
import com.zenrira.yixun.fragment.BlankFaFragment;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.fragment.DramaDetailHomeFragment;
import com.zenrira.yixun.fragment.HomeFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTaskActivity;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.fragment.SigmobFragment;
import com.zenrira.yixun.fragment.SigninUserFragment;
import com.zenrira.yixun.fragment.StatisticsFragment;
import com.zenrira.yixun.fragment.UserCenterFragment;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.manager.NavigationManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.newmod.episode.DramaHomeMod2Fragment;
import com.zenrira.yixun.newmod.ks.KsFragment;
import com.zenrira.yixun.newmod.novel.NovelFragment;
import com.zenrira.yixun.newmod.shortplay.ShortPlayFragment;
import com.zenrira.yixun.utils.ApkSignatureUtils;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.DeviceIdGenerator;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.NetworkUtils;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillUserAgeStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity（主容器）
 *
 * <p>App 的主容器 Activity。主要职责包括：
 * <ul>
 *   <li>初始化底部导航与 Fragment 容器，处理底部导航点击并进行 Fragment 切换；</li>
 *   <li>集成并初始化广告 SDK（PAG / GroMore / Sigmob 等），根据后端配置动态适配广告策略；</li>
 *   <li>加载并展示 Banner 与插屏广告，处理广告回调与关闭逻辑；</li>
 *   <li>获取与维护用户会话信息（Token、用户配置、会员信息），并负责设备标识（OAID/deviceId）与单设备登录校验；</li>
 *   <li>处理版本检查、升级下载与安装流程，以及剪贴板相关的自动填充逻辑（如自动填入邀请码）；</li>
 *   <li>进行基础风控检测（模拟器、root、USB 调试、VPN 等），并在需要时阻塞或告警。</li>
 * </ul>
 */
public class MainActivity extends AppCompatActivity {



    /**
     * Handler created with the activity on the main thread that carries the polling task;
     * checkClipboardInviteCode assigns a new Handler to this same field, so later startPolling,
     * stopPolling and onDestroy calls act on whichever instance is stored at that moment.
     */
    private Handler handler = new Handler();
    /**
     * Environment-check task built in onCreate; it reposts itself every pollIntervalMs, so a
     * single post keeps it running until removeCallbacks. It is null before onCreate, which makes
     * startPolling and stopPolling do nothing then.
     */
    private Runnable pollRunnable;
    /**
     * Tab id mapped to a one-entry map of fragment tag to fragment. It is static, so it outlives
     * any one activity, and each onCreate overwrites every key with new fragment instances.
     */
    private static final Map<Integer, Map<String, Fragment>> fragmentsByTab = new HashMap<>();
    private BottomNavigationView bottomNav;
    private Bundle savedInstanceState;
    private AdConfigManager appConfig;
    // 标记是否为首次启动
    private static boolean firstLaunch = true;
    /**
     * Installed versionCode as a string, set by readVersionInfo on every resume; it stays null if
     * the package lookup fails.
     */
    public static String version;
    private int adLoadCount = 1;
    private FrameLayout bannerContainer;
    /**
     * Ad app id handed to initWindMillAd; fetchAppConfig sets it from the config just before
     * calling that method.
     */
    public String appId;
    public String sigmobPlacementId;
    /**
     * Non-null while a banner helper is live; loadBannerAd returns early when it is set, which is
     * why reloadAds destroys it first.
     */
    public BannerAdHelper2 bannerAd = null;
    /**
     * Non-null during a popup window; showPopupAd refuses a new popup until startPopupTimer's
     * finish callback clears it.
     */
    private PopupAdHelper popupAdHelper;
    private CountDownTimer popupTimer;
    /**
     * Static listener that opens tab 9, created in onCreate; being static, it is held across
     * activity instances.
     */
    public static View.OnClickListener djxClickListener;
    /**
     * Delay between polling runs: 5 * 1000 = 5000 ms.
     */
    private long pollIntervalMs = 5 * 1000;
    // 记录是否已经执行过短剧首跳
    private static boolean shortPlayPending = true;

    private Boolean enabledFlag = false;
    /**
     * Copy of the whitelist value read on every environment check; only the value 0 lets the
     * checks run.
     */
    private int whitelistStatus;
    /**
     * Last invite-code dialog shown; bindInviteCode dismisses it whenever the server replies.
     */
    private Dialog invitationDialog;
    /**
     * Counts empty-clipboard reads in checkClipboardInviteCode; it is never reset, so the limit of
     * 50 is shared by all calls on this instance.
     */
    private int clipboardRetryCount;
    private Boolean loading = true;
    private int stage = 0;
    /**
     * Created in onCreate; downloadUpdate, its progress thread and the download receiver all use
     * it, so the update flow can only start after onCreate has run.
     */
    private ProgressDialog downloadProgressDialog;
    /**
     * Length of one popup window in seconds, passed to startPopupTimer.
     */
    private int popupDurationSec = 20;

    /**
     * Written by downloadUpdate before the receiver is registered; completions carrying any other
     * id are ignored.
     */
    private long downloadId; // 保存下载ID
    private String bindMessage;
    public String invitationCode = "";
    /**
     * True between startPolling and stopPolling; it stops a second post of the self-rescheduling
     * task, which would double the check rate.
     */
    private boolean pollingActive = false;
    /**
     * Called on every poll cycle. With whitelist status 0 it runs the server-driven risk checks,
     * shows an alert while a VPN is active, and requests fine location permission whenever it is
     * still missing, so that request can reappear every five seconds; any other status skips all
     * of it.
     */
    private void checkEnvironment() {
        //获取白名单状态
        whitelistStatus = AccountManager.getInstance().getWhitelist();
        Log.i("TAG", "白名单: " + whitelistStatus);
        if (whitelistStatus == 0) {
            checkRiskControl();
            LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            if (NetworkUtils.isVpnActive(this)){
                CommonUtils.showAlertDialog(this, "开启了VPN,请关闭vpn", 0);
            }

            // Request code 123 is matched in onRequestPermissionsResult, which only logs a denial.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
    }

    /**
     * 清除整个应用的数据
     */
    private void clearAppData() {
        // 清除内部缓存
        clearInternalCaches(this);

        // 清除外部存储的文件
        clearExternalFiles(this);

        // 清除数据库
        deleteDatabases(this);
    }

    /**
     * 删除所有数据库
     */
    private void deleteDatabases(Context context) {
        // Deletes each database the context lists; an empty list does nothing.
        String[] databaseList = context.databaseList();
        for (String databaseName : databaseList) {
            context.deleteDatabase(databaseName);
        }
    }

    /**
     * 清除外部文件
     */
    private void clearExternalFiles(Context context) {
        // getExternalFilesDir(null) returns null when external storage is unavailable, hence the
        // check; the directory itself is removed too, including the download folder used for
        // updates, and getExternalFilesDir recreates it on its next call.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.isDirectory()) {
            deleteRecursively(externalFilesDir);
        }
    }

    /**
     * 清除内部文件目录与缓存目录
     */
    private void clearInternalCaches(Context context) {
        // 内部存储
        File internalFilesDir = context.getFilesDir();
        // Both files/ and cache/ are deleted together with their roots; SharedPreferences such as
        // MyPrefs live in a separate directory and are left alone.
        if (internalFilesDir != null && internalFilesDir.isDirectory()) {
            deleteRecursively(internalFilesDir);
        }

        // 缓存目录
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.isDirectory()) {
            deleteRecursively(cacheDir);
        }
    }

    /**
     * 递归删除文件或目录
     */
    private boolean deleteRecursively(File dir) {
        // Depth-first delete: children go before their parent because File.delete only removes
        // empty directories. The first child that fails stops the walk and returns false, leaving
        // the parent and any later siblings in place, and a null or nonexistent path also gives
        // false. For example, if list returns a.txt then sub, a tree dir/a.txt plus dir/sub/b.txt
        // is removed as a.txt, b.txt, sub, dir.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }



    /**
     * Only called from onResume when no device id is stored yet. The first boolean call gates
     * everything, and when it is false nothing is recorded. A non-empty synchronous result is
     * stored as the OAID at once. An empty one starts an asynchronous call: its success method
     * stores the string it receives, while its failure method generates a device id only when the
     * second lookup returns empty and no OAID was stored earlier.
     */
    private void loadDeviceId() {
        boolean isSupported = com.github.gzuliyujiang.oaid.a.o(this);
        if(isSupported){
            //如果支持则走这里
            String oaid = com.github.gzuliyujiang.oaid.b.c(this);

            if (TextUtils.isEmpty(oaid)) {
                // 如果OAID为空，则异步获取OAID
                com.github.gzuliyujiang.oaid.a.g(this, new c() {
                    @Override
                    public void a(String oaid) {
                        // 接口执行成功回调
                        DeviceIdManager.getInstance().setOaid(oaid);
                    }

                    @Override
                    public void b(Exception e) {
                        // 接口执行异常回调

                        String androidId = com.github.gzuliyujiang.oaid.b.b(MainActivity.this);
                        if (TextUtils.isEmpty(androidId)) {
                            // 如果获取不到设备唯一标识，根据情况进行后续设备ID生成操作
                            if (TextUtils.isEmpty(DeviceIdManager.getInstance().getOaid())){
                                DeviceIdGenerator.generateDeviceId(MainActivity.this);
                            }
                        }
                    }
                });
            } else {
                DeviceIdManager.getInstance().setOaid(oaid);
            }
        }

    }

    /**
     * Initialises with the application context, then starts with this activity; fetchAppConfig
     * calls this when its gromore_sigmob value is 0.
     */
    private void initAdSdk() {
        AdSdkManager.initAds(this.getApplicationContext());
        AdSdkManager.startAds(MainActivity.this);

    }

    /**
     * 下载更新
     */
    private void downloadUpdate(String downloadUrl) {
        // 删除应用下所有数据
        clearAppData();
        // 创建下载管理器请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(getPackageName());
        request.setDescription("正在下载更新...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The same path installUpdate reads back; clearAppData has just emptied the external files
        // directory, so no earlier APK is left there.
        request.setDestinationInExternalFilesDir(this, "download", "app_update.apk");

        // 获取下载管理器并启动下载
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Kept in the field so both the receiver and the polling thread follow only this download.
        downloadId = downloadManager.enqueue(request);

        // 显示下载进度对话框
        downloadProgressDialog.show();

        // 注册BroadcastReceiver以监听下载完成事件
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 开始查询下载进度
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true; // 初始化为正在下载状态
                // Worker-thread loop that queries the download row again on each pass until it
                // reports success or failure or disappears; every dialog change goes through
                // runOnUiThread because this is not the UI thread.
                while (downloading) {
                    // 构建查询条件
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    // 执行查询并获取游标
                    Cursor cursor = downloadManager.query(query);
                    // An empty cursor means the row no longer exists, for instance after the
                    // download was removed, and that ends the loop.
                    if (cursor.moveToFirst()) {
                        // 从游标中获取下载进度信息
                        int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        // 判断下载状态并更新进度
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // 下载成功，停止循环
                            downloading = false;
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            // 下载失败，停止循环并关闭进度框
                            downloading = false;
                            runOnUiThread(() -> downloadProgressDialog.dismiss());
                        }

                        // 更新下载进度显示
                        final int progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadProgressDialog.setProgress(progress);
                            }
                        });

                    } else {
                        // 下载已取消或被移除
                        downloading = false;
                        runOnUiThread(() -> downloadProgressDialog.dismiss());
                    }
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * 安装更新的APK文件。
     */
    private void installUpdate() {
        // 获取下载的APK文件的URI
        Uri apkUri = Uri.fromFile(new File(getExternalFilesDir("download"),"app_update.apk"));

        // 创建一个安装Intent
        Intent install = new Intent(Intent.ACTION_VIEW);

        // 根据Android版本设置不同的数据URI和Flags
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 对于Android N及更高版本，使用FileProvider来获取安全的URI
            apkUri = FileProvider.getUriForFile(this,getPackageName() + ".provider", new File(getExternalFilesDir("download"), "app_update.apk"));
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 对于Android N之前的版本，直接使用文件URI
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Earlier releases accept the plain file URI built above.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 启动安装Activity
        startActivity(install);

        // 添加延迟后的安装验证
        new Handler().postDelayed(() -> {
            // Runs 5000 ms after the installer is launched, whatever the user has done there by
            // then.
            checkInstallResult();
        }, 5000); // 延迟5秒检查安装结果

    }


    /**
     * 判断指定包名的应用是否已安装
     */
    private boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, which becomes false
        // here.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查安装结果
     */
    private void checkInstallResult() {
        // Only writes a log line when the named package is absent; nothing else reacts to the
        // result.
        String packageName = "com.example.app";
        if (!isPackageInstalled(packageName)) {
            Log.d("Install", "应用程序安装失败");
        }
    }

    // 提交输入的邀请码
    private void submitInviteCode( EditText editTextInvitationCode, View v1) {
        // Trimmed first, so an entry of only spaces counts as empty and just shows a toast,
        // leaving the dialog open.
        String invitationCode = editTextInvitationCode.getText().toString().trim();
        if (!invitationCode.isEmpty()) {
            bindInviteCode(invitationCode);
        } else {
            Toast.makeText(MainActivity.this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing while the banner switch in the ad config is 0 or while a banner already exists.
     * With a positive screen width the constructor that takes a size is used, otherwise the one
     * without; either way the helper receives the listener that reloads after errors.
     */
    private void loadBannerAd(){
        //开关关闭的时候 不显示横幅
        if (AdConfigManager.getInstance().getBannerOpen() == 0 ) return;
        if (bannerAd != null) return;
        int screenWidth = getScreenWidth();
        adLoadCount++;

        if (screenWidth > 0) {
            bannerAd = new BannerAdHelper2(this, bannerContainer,screenWidth, 0.0F, createAdLoadListener());
        } else {
            bannerAd = new BannerAdHelper2(this, bannerContainer, createAdLoadListener());
        }
    }
    /** 销毁广告 */
    private void destroyBannerAd() {
        // Clearing the field is what lets the next loadBannerAd build a new helper.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * replace removes every fragment currently in R.id.content, including the hidden short-play
     * fragment that navigateToTab adds, and adds the target under the given tag.
     * commitAllowingStateLoss lets the swap go through even after the activity state is saved,
     * accepting that such a change can be lost on restore. When the target fails
     * JsonUtils.isNotNull, the transaction commits with no operations.
     */
    private void showFragment( String tag, Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 目标 Fragment 不为空时才替换
        if (JsonUtils.isNotNull(targetFragment)) {
            // 替换为目标 Fragment
            transaction.replace(R.id.content, targetFragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 创建只包含一个 Fragment 的 Map
     *
     * @param tag      Fragment 的标签
     * @param fragment Fragment 实例
     * @return 包含单个Fragment的Map
     */
    private static Map<String, Fragment> createFragmentEntry(String tag, Fragment fragment) {
        // Holds exactly one entry, so navigateToTab can take the first key as the tag without
        // ambiguity.
        Map<String, Fragment> map = new HashMap<>();
        map.put(tag, fragment);
        return map;
    }

    /**
     * 显示邀请码输入对话框
     */
    private void showInvitationDialog() {
        // 创建对话框视图
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invitation_code, null);
        // 设置对话框参数
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Not cancelable, so the dialog only closes through bindInviteCode's reply handling; each
        // call inflates a new view and overwrites invitationDialog.
        builder.setCancelable(false);
        EditText editTextInvitationCode = dialogView.findViewById(R.id.editTextInvitationCode);
        Button buttonConfirm = dialogView.findViewById(R.id.buttonConfirm);
        invitationDialog = builder.create();
        // 设置按钮监听器
        buttonConfirm.setOnClickListener(v -> submitInviteCode(editTextInvitationCode, v));
        invitationDialog.show();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(String downloadUrl) {
        // Non-cancelable: Update starts downloadUpdate, which first wipes local files and
        // databases, and Cancel finishes the activity, so the screen cannot be kept without
        // accepting the update.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage("有新的版本可以更新，是否下载更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadUpdate(downloadUrl);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();

    }


    /**
     * 启动弹窗计时器。
     */
    private void startPopupTimer(int durationSec) {
        // For example, 20 seconds gives a 20,000 ms timer ticking every 1000 ms; only the finish
        // does anything, clearing popupAdHelper so showPopupAd can run again. showPopupAd cancels
        // any earlier timer before this replaces the field.
        popupTimer = new CountDownTimer(durationSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                popupAdHelper = null; // 清理资源
            }
        };

        popupTimer.start();
    }

    /**
     * 广播Receiver，用于监听下载完成事件。
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completions of other downloads carry a different id and fall through without any
            // effect.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                // Install hands the file to the system installer; Exit finishes the activity.
                downloadProgressDialog.dismiss();
                // 显示下载完成对话框
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("下载完成")
                        .setMessage("下载完成，是否立即安装？")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                installUpdate();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    };
    /**
     * 向服务器发送邀请码绑定请求。
     *
     * @param invitationCode 邀请码，用户输入的用于绑定的邀请码。
     */
    private void bindInviteCode(String invitationCode) {
        // Sends the code as form field code. The reply must carry a numeric code and a string msg,
        // because Gson returns null for a missing member and the following getAs call then throws.
        // Code 1 shows msg and closes the dialog; any other value replaces the dialog with a fresh
        // one and toasts msg. A network failure does nothing, so any open dialog stays as it is.
        RequestBody body = new FormBody.Builder()
                .add("code", invitationCode)
                .build();
        ApiClient.postWithBody("/api/ad/binding", body, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(String responseData) {
                // 使用GSON解析响应数据
                Gson gson = new Gson();
                JsonObject response = gson.fromJson(responseData, JsonObject.class);
                int code = response.get("code").getAsInt();
                bindMessage = response.get("msg").getAsString();

                Log.i("Dong_", "onSuccess: 绑定成功:"+response);

                // 确保在UI线程中执行Toast操作
                Handler handler = new Handler(Looper.getMainLooper());
                // The dialog and toast calls are posted to the main looper, so they run on the UI
                // thread whichever thread delivers this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            // 显示成功消息
                            CommonUtils.showCustomToast(MainActivity.this, bindMessage);
                            if (invitationDialog != null) {
                                invitationDialog.dismiss();
                            }
                        } else {
                            // 显示错误消息
                            if (invitationDialog != null) {
                                invitationDialog.dismiss();
                                showInvitationDialog();
                            } else {
                                showInvitationDialog();
                            }
                            Toast.makeText(MainActivity.this, bindMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    // 创建横幅广告加载监听器，出错时 5 秒后重新加载广告
    private BannerAdHelper2.AdLoadListener createAdLoadListener() {
        // Loaded ads need no handling here. Any error waits five seconds through
        // CommonUtils.startCountDown and then calls reloadAds, which destroys the failed helper
        // and builds a new one, so repeated errors keep retrying every five seconds.
        return new BannerAdHelper2.AdLoadListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            }

            @Override
            public void onError(int errorCode, String msg) {
                CommonUtils.startCountDown(5, new CommonUtils.CountDownCallback() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        reloadAds();
                    }
                });
            }
        };
    }



    /**
     * Fetches latest-version.json from the API base URL, creating a new Volley queue on each call.
     * A missing key raises JSONException and a network error reaches the error listener; both are
     * only printed.
     */
    private void checkAppVersion() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = ApiClient.getBaseUrl() + "/latest-version.json";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int latestVersionCode = response.getInt("versionCode");
                            String latestVersionName = response.getString("versionName");
                            String downloadUrl = response.getString("downloadUrl");
                            // 获取本地版本号
                            Log.d("用户更新版本信息 == ","latestVersionCode="+latestVersionCode+",UserManager.getInstance().getUser().getVersion()="+ (AccountManager.getInstance().getProfile() != null ? AccountManager.getInstance().getProfile().getVersion() : null));
                            // The update dialog opens when the server versionCode or the profile's
                            // version exceeds 665; for example server 664 with profile version 0
                            // shows nothing, while server 666 shows the dialog whatever the
                            // profile holds.
                            if (latestVersionCode > 665 || (AccountManager.getInstance().getProfile() != null && AccountManager.getInstance().getProfile().getVersion() > 665)) {
                                // 显示更新对话框
                                showUpdateDialog(downloadUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 处理错误响应
                error.printStackTrace();
            }
        });
        queue.add(request);
    }

    /**
     * After a 2000 ms delay, compares the profile's device id with the one in DeviceIdManager and
     * alerts when they differ. It returns early with no profile, and a profile whose device id is
     * empty never triggers the alert.
     */
    private void checkSingleDeviceLogin() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().getProfile() == null) return;
                if ((!TextUtils.isEmpty(AccountManager.getInstance().getProfile().getDeviceId()))){
                    if (!AccountManager.getInstance().getProfile().getDeviceId().equals(DeviceIdManager.getInstance().getDeviceId())) {
                        // 显示提示，让用户重新登录
                        CommonUtils.showAlertDialog(MainActivity.this, "您的账号在另一台设备登录，请重新登录", 111);
                    }
                }
            }
        }, 2000); // 延迟2秒（2000毫秒）
    }



    /**
     * 读取应用程序的版本信息。
     * 通过PackageManager获取应用程序的版本名称和版本号，并保存版本号。
     */
    public void readVersionInfo() {
        // 获取应用程序的版本名称和版本号
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // For example, versionCode 12 is stored as "12" in the static field.
            version = packageInfo.versionCode+"";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * 启动一分钟的倒计时，
     * 倒计时结束时如果轮询尚未运行，则启动轮询
     */
    public void startIdleCountdown() {
        // 启动一分钟的空闲倒计时
        CountDownTimer idleTimer = new CountDownTimer( 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒更新倒计时
                    Log.i("TAG", "倒计时: "+millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                // pollingActive stops a second copy of the polling task from being posted.
                if (!pollingActive) {
                    startPolling();
                }
            }
        };
        // Each call starts a fresh 60,000 ms timer ticking every 1000 ms and logging about 59, 58,
        // ... seconds left; the timer is not kept in a field, so it cannot be cancelled and
        // several can run at once.
        idleTimer.start();
    }
    /**
     * 向指定的API发送风险控制状态
     * 此方法负责通过HTTP POST请求向服务器发送设备的风险状态信息，以便进行风险控制和管理
     *
     * @param type 风险类型，用于标识设备风险的类别
     * @param status 风险状态，用于标识设备风险的具体情况
     */
    public void reportRiskStatus(int type, int status) {
        // Both values travel as decimal strings in form fields type and status; the reply and any
        // failure are ignored, so nothing on screen changes either way.
        RequestBody body = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("status", String.valueOf(status))
                .build();
        ApiClient.postWithBody("/api/ad/addFengkong", body, new ApiClient.ApiCallback() {
            // 处理成功响应
            @Override
            public void onSuccess(String responseData) {

            }
            /**
             * 请求发生异常
             * 保持界面上UI状态不变 不提示用户
             * @param call 请求的调用对象
             * @param e    异常
             */
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Loads the server config and fans it out: risk, content and text settings go to
     * UserInfoManager, ad ids and switches go to AdConfigManager, and then the ad SDKs start. A
     * failed request only logs, so any config stored earlier stays in place.
     */
    public void fetchAppConfig() {
        ApiClient.get("/api/ad/getConfig", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseData) {
                DebugLog.logAll("--- 初始化配置 ---",responseData);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseData, JsonObject.class);
                // data must be an object. Every field read with get(...).getAs... must be present,
                // since a missing member gives null and the call throws, ending the callback at
                // that point so nothing after it is stored.
                JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                // 获取具体字段的数据
              int Start_switchdata =  dataObject.get("Start_switchdata").getAsInt();
              int Phone_modeldata =  dataObject.get("Phone_modeldata").getAsInt();
              int Phone_emulatordata =  dataObject.get("Phone_emulatordata").getAsInt();
              int phone_debugdata =  dataObject.get("phone_debugdata").getAsInt();
              int suspiciousdata =  dataObject.get("suspiciousdata").getAsInt();
              int Phone_ROOTdata =  dataObject.get("Phone_ROOTdata").getAsInt();
              int Phone_Chargedata =  dataObject.get("Phone_Chargedata").getAsInt();
              int Phone_carddata =  dataObject.get("Phone_carddata").getAsInt();
              int Games_moreo_pendata =  dataObject.get("Games_moreo_pendata").getAsInt();
              int sliderdata =  dataObject.get("sliderdata").getAsInt();
              int IP_numbertype =  dataObject.get("IP_numbertype").getAsInt();
              int Lowpricedata =  dataObject.get("Lowpricedata").getAsInt();
              int Lowprice =  dataObject.get("Lowprice").getAsInt();
              int timeinterval =  dataObject.get("timeinterval").getAsInt();
              int Cooling_time =  dataObject.get("Cooling_time").getAsInt();
              int requests_amount =  dataObject.get("requests_amount").getAsInt();
              int unblocking_times =  dataObject.get("unblocking_times").getAsInt();
              int gromore_sigmob =  dataObject.get("gromore_sigmob").getAsInt();
              int sigmob_splash =  dataObject.get("sigmob_splash").getAsInt();
              int sigmob_banner =  dataObject.get("sigmob_banner").getAsInt();
              int sigmob_interstitial =  dataObject.get("sigmob_interstitial").getAsInt();
              int sigmob_reward =  dataObject.get("sigmob_reward").getAsInt();
              String name =  dataObject.get("name").getAsString();
              String ip_address =  dataObject.get("ip_address").getAsString();
              String head_notice =  dataObject.get("head_notice").getAsString();
              int skits_deduct_gold =  dataObject.get("skits_deduct_gold").getAsInt();
              int Sign_in_gold =  dataObject.get("Sign_in_gold").getAsInt();
              int short_video_num =  dataObject.get("short_video_num").getAsInt();
              int questions_num =  dataObject.get("questions_num").getAsInt();
              String Invitation_name =  dataObject.get("Invitation_name").getAsString();
              String startup_image =  dataObject.get("startup_image").getAsString();
              String shop_url =  dataObject.get("shop_url").getAsString();
              int short_episodes = dataObject.get("short_episodes").getAsInt();

                int template_mine = dataObject.get("template_mine").getAsInt();
                String slideshow = dataObject.get("slideshow").getAsString();
                String Skit_ID = dataObject.get("Skit_ID").getAsString();
                String skits_award = dataObject.get("skits_award").getAsString();
                String logo_message = dataObject.get("logo_message").getAsString();
                // email_contact goes through JsonUtils.getJsonString instead of get; in the
                // AppSettings call below, three text settings are passed as empty strings rather
                // than read from the reply.
                String email_contact = JsonUtils.getJsonString(dataObject, "email_contact");

                // 设置用户配置并使用配置
                UserInfoManager.getInstance().setUserConfig(new AppSettings(Start_switchdata, Phone_modeldata,
                        Phone_emulatordata, phone_debugdata, suspiciousdata, Phone_ROOTdata,
                        Phone_Chargedata, Phone_carddata, Games_moreo_pendata, sliderdata,
                        IP_numbertype, Lowpricedata, Lowprice, timeinterval, Cooling_time,
                        requests_amount, unblocking_times, gromore_sigmob, sigmob_splash,
                        sigmob_banner, sigmob_interstitial, sigmob_reward, name, ip_address,
                        head_notice, skits_deduct_gold, Sign_in_gold, short_video_num,
                        questions_num, Invitation_name, "", "",
                        shop_url, "", startup_image, short_episodes,
                        template_mine, slideshow, Skit_ID, skits_award ,logo_message, email_contact));

                int appId = dataObject.get("appId").getAsInt();
                int splash_id =  dataObject.get("splash_id").getAsInt();
                int reward_id =  dataObject.get("reward_id").getAsInt();
                int banner_id =  dataObject.get("banner_id").getAsInt();
                int full_screen_id =  dataObject.get("full_screen_id").getAsInt();
                int splash_open =  dataObject.get("splash_open").getAsInt();
                int full_screen_open =  dataObject.get("full_screen_open").getAsInt();
                int banner_open =  dataObject.get("banner_open").getAsInt();
                // The server field max_show_reward is what gets stored as the skip/close seconds
                // value.
                int skipCloseSec =  dataObject.get("max_show_reward").getAsInt();
                int sigmob_appid =  dataObject.get("sigmob_appid").getAsInt();
                String sigmobSplashId = dataObject.get("sigmob_splash_id").getAsString();
                String sigmobBannerId = dataObject.get("sigmob_banner_id").getAsString();
                String sigmobFullscreenId = dataObject.get("sigmob_interstitial_id").getAsString();
                String sigmobRewardId = dataObject.get("sigmob_rewarded_id").getAsString();

                // The six limit and ad-id strings are read through JsonUtils.getJsonString rather
                // than get, unlike the required fields above.
                AdConfigManager.getInstance().setConfig(appId, splash_id, banner_id, full_screen_id, reward_id, splash_open, banner_open,full_screen_open, skipCloseSec,sigmob_appid, sigmobSplashId, sigmobBannerId,sigmobFullscreenId, sigmobRewardId, JsonUtils.getJsonString(dataObject, "pang_ks0_limit"), JsonUtils.getJsonString(dataObject, "gpt_ks0_limit"), JsonUtils.getJsonString(dataObject, "gpt_pang0_limit"), JsonUtils.getJsonString(dataObject, "pang_ks0_ad_id"), JsonUtils.getJsonString(dataObject, "gpt_ks0_ad_id"), JsonUtils.getJsonString(dataObject, "gpt_pang0_ad_id"));
                appConfig =  AdConfigManager.getInstance();
                // The local int appId shadows the field, hence the qualified name; the field must
                // be set here because initWindMillAd reads it on the next line.
                MainActivity.this.appId = String.valueOf(appConfig.getSigmobAppId());
                UserInfoManager.getInstance().getUserConfig().getSigmobSplash();
                sigmobPlacementId = String.valueOf(appConfig.getSigmobSplashId());
                initWindMillAd();
                // Value 0 goes through initAdSdk and value 1 runs the same two AdSdkManager calls
                // directly, so both start ads the same way apart from the log line; any other
                // value starts neither.
                if (gromore_sigmob == 0) {
                    initAdSdk();
                    Log.i("Dong_", "启动gromore开屏");
                } else if (gromore_sigmob == 1) {
                    AdSdkManager.initAds(MainActivity.this.getApplicationContext());
                    AdSdkManager.startAds(MainActivity.this);
                    Log.i("Dong_", "启动Sigmob开屏placementId:2~" + sigmobPlacementId );
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求失败的逻辑
                Log.i("TAG", "onFailure: 请求出错了"+e);
            }
        });

        Log.i("TAG", "getConfig: 开始获取配置");

    }


    /**
     * 获取屏幕宽度。
     * @return 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        // 获取屏幕宽度，用于适配设备
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }



    /**
     * On the shared WindMillAd instance, sets the user flags (age 18, adult, personalised ads on,
     * not age-restricted, consent accepted) and debug mode, then starts it with the appId field,
     * which must already hold the config value. Every method of the custom controller returns the
     * super result, so it behaves like the default controller.
     */
    public void initWindMillAd() {
        WindMillAd sharedAds = WindMillAd.sharedAds();
        sharedAds.setUserAge(18);
        sharedAds.setAdult(true);
        sharedAds.setPersonalizedAdvertisingOn(true);
        sharedAds.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        sharedAds.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        sharedAds.setDebugEnable(true);
        sharedAds.startWithAppId(this, appId, new WMAdConfig.Builder().customController(new WMCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public Location getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean isCanUseAppList() {
                return super.isCanUseAppList();
            }
        }).build());
    }

    /**
     * Runs only when the full-screen switch is 1 and no popup window is open. For example, a call
     * at t=0 creates the helper and a 20 s timer; calls before t=20 s return early, and once the
     * timer finishes and clears the helper the next call can show a popup again.
     */
    public void showPopupAd() {
        if (AdConfigManager.getInstance().getFullScreenOpen() != 1 ) return;
        if (popupAdHelper != null) return;
        if (popupTimer != null) {
            popupTimer.cancel();
        }
        // 显示应用弹窗
        popupAdHelper  =   new PopupAdHelper(this);

        startPopupTimer(popupDurationSec);

    }

    /**
     * Destroys first because loadBannerAd refuses to run while bannerAd is set; this runs on every
     * tab switch and after banner errors.
     */
    public void reloadAds() {
        destroyBannerAd();
        loadBannerAd();
    }

    /**
     * Main entry for tab switches. The steps run in this order: restore the token, check
     * single-device login, start polling, record the tab, refresh user info, refresh the popup and
     * banner ads, then swap the fragment. tabItemId must be one of the keys put in onCreate, and
     * the single entry stored under it supplies both the tag and the fragment.
     */
    public void navigateToTab(int tabItemId) {
        // 检查是否有Token
        if (TextUtils.isEmpty(TokenManager.getInstance().getToken())) {
            // Falls back to the MyPrefs token only when TokenManager is empty; restoring a token
            // also reloads the server config.
            String token = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("token", "");
            if (token != null && !token.isEmpty()) {
                TokenManager.getInstance().setToken(token);
                fetchAppConfig();
            }
        }
        checkSingleDeviceLogin();
        // 启动轮询
        startPolling();

        // Recorded before the ads and fragment change, so NavigationManager already reports the
        // new tab while they update.
        NavigationManager.getInstance().setCurrentTab(tabItemId);
        // 刷新用户信息
        AdApi.fetchUserInfo();
        while( stage == 6 ){
            if (AccountManager.getInstance().getUserId() != 0){
                loading = false;
                stage += 1;
                break;
            }
        }
        // 启动倒计时，控制弹窗的显示
        showPopupAd();
        // Because this runs on every switch, each tab change destroys the current banner and
        // requests a new one.
        reloadAds();
        // 获取对应标签页的 Fragment Map
        Map<String, Fragment> currentFragments = fragmentsByTab.get(tabItemId);
        // 获取第一个（也是唯一一个）Fragment 的标签
        String tag = currentFragments.keySet().iterator().next();
        // 获取对应的 Fragment
        Fragment targetFragment = currentFragments.get(tag);
        // 显示目标 Fragment
        showFragment(tag, targetFragment);

        // Needs a loaded profile. The clipboard invite flow runs only when puid and constraint are
        // both 0 and a user id is known.
        if (AccountManager.getInstance().getProfile().getPuid() == 0){
            if (AccountManager.getInstance().getProfile().getConstraint() == 0){
                if (AccountManager.getInstance().getUserId() != 0){
                    checkClipboardInviteCode();
                }
            }
        }

        // 确保只在首次启动时执行
        if (savedInstanceState == null && shortPlayPending) {
            // shortPlayPending is static, so this runs once per process and only after an onCreate
            // without saved state. The fragment is added hidden under tag SHORT_PLAY_FRAGMENT, and
            // the next showFragment replace into R.id.content removes it.
            shortPlayPending = false;
            // 在 UI 线程中执行
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 1. 新建一个 ShortPlayFragment 实例
                    ShortPlayFragment shortFrag = new ShortPlayFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // 2. 把它加到容器里
                    ft.add(R.id.content, shortFrag, "SHORT_PLAY_FRAGMENT");
                    // 3. 立即隐藏，不让它立刻可见
                    ft.hide(shortFrag);
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }


    public void verifyFlag(){
        if (enabledFlag){

        }
    }
    /**
     * Posts the task once, after which it reschedules itself every pollIntervalMs; calls made
     * while polling is already active are ignored.
     */
    public void startPolling(){
        if (handler != null && pollRunnable != null && !pollingActive) {
            handler.post(pollRunnable);
            pollingActive = true;
        }
    }

    /**
     * Only removes callbacks from the handler stored in the field at the time of the call.
     */
    public void stopPolling() {
        if (handler != null && pollRunnable != null && pollingActive) {
            handler.removeCallbacks(pollRunnable);
            pollingActive = false;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Tab ids here are the keys navigateToTab and the bottom bar use; tabs 17, 18 and 19 share
        // one tag.
        fragmentsByTab.put(0, createFragmentEntry("HOME_FRAGMENT", new HomeFragment()));
        fragmentsByTab.put(1, createFragmentEntry("MINE_FRAGMENT", MyFragment.newInstance()));
        fragmentsByTab.put(2, createFragmentEntry("SHORT_PLAY_FRAGMENT", ShortPlayFragment.newInstance()));

        fragmentsByTab.put(5, createFragmentEntry("STATISTICS_FRAGMENT", new StatisticsFragment()));
        fragmentsByTab.put(6, createFragmentEntry("msigmobFragment", new SigmobFragment()));
        fragmentsByTab.put(7, createFragmentEntry("GOODS_FRAGMENT", new SigninUserFragment()));
        fragmentsByTab.put(8, createFragmentEntry("CHANGE_FRAGMENT", new ChangeFragment()));
        fragmentsByTab.put(9, createFragmentEntry("EPISODE_FRAGMENT",  DramaHomeMod2Fragment.newInstance()));
        fragmentsByTab.put(10, createFragmentEntry("NOV_PLAY_FRAGMENT",  NovelFragment.newInstance()));

        fragmentsByTab.put(11, createFragmentEntry("GREEDY_FRAGMENT", GreedySnakeFragment.newInstance()));
        fragmentsByTab.put(13, createFragmentEntry("UserCenter_FRAGMENT", new UserCenterFragment()));
        fragmentsByTab.put(16, createFragmentEntry("GREEDY_FRAGMENT1", new  KsFragment()));
        fragmentsByTab.put(17, createFragmentEntry("DRAMADETAILHOMEFRAGMENT",new DramaDetailHomeFragment()));
        fragmentsByTab.put(18, createFragmentEntry("DRAMADETAILHOMEFRAGMENT",new BlankFaFragment()));
        fragmentsByTab.put(19, createFragmentEntry("DRAMADETAILHOMEFRAGMENT",new BlankBaFragment()));
        fragmentsByTab.put(20, createFragmentEntry("MakeMoney_Fragment", new MyTaskActivity()));
        fragmentsByTab.put(21, createFragmentEntry("AiPage_Fragment", new AiPageFragment()));
        // firstLaunch is static, so loadTeamLevel runs once per process even when the activity is
        // recreated.
        if (firstLaunch) {
            AdApi.loadTeamLevel(1, null, null, null, 1);
            firstLaunch = false; // 标记为非首次启动
        }

        SharedPreferences sharedPreferences2 = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String savedBannerNum = sharedPreferences2.getString("bannernum", "default_value"); // "default_value" 是未找到键时使用

        // 轮询内容
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // 执行环境检查
                checkEnvironment(); // 调用内容
                // 按轮询间隔安排下一次执行
                handler.postDelayed(this, pollIntervalMs);
            }
        };
        AdApi.checkIpLimit( this);
        AdApi.postPaymentUpgrade( this, 0);
        // Request code 1 is matched in onRequestPermissionsResult, where a grant leads to
        // checkAppVersion.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求存储权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Stored statically so any code that holds it can switch this activity to tab 9.
        djxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件逻辑
                navigateToTab(9);
            }
        };
        verifyFlag();
        bottomNav = findViewById(R.id.main_bottom_nv);
        bannerContainer = findViewById(R.id.banner_ad);

        // Maps each bottom-bar item to a tab id: mine 1, sigmob 20, shorPlay 18, goto_withdraw 8,
        // episode 17, goods_but 21. Returning true for every item, matched or not, marks it as
        // selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.mine:
                        navigateToTab(1);
                        break;
                    case R.id.sigmob:
                        navigateToTab(20);
                        break;
                        //短剧
                    case R.id.shorPlay:
                        navigateToTab(18);
                        break;
                        //提现
                    case R.id.goto_withdraw:
                        navigateToTab(8);
                        break;
                        //追剧
                    case R.id.episode:
                        navigateToTab(17);
                        break;
                    case R.id.goods_but:
                        navigateToTab(21);
                        break;
                }
                return true;
            }
        });


        // 进度弹窗
        downloadProgressDialog = new ProgressDialog(this);
        // Horizontal style shows the 0 to 100 value that downloadUpdate's worker thread sets.
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setTitle("下载更新");
        downloadProgressDialog.setMessage("正在下载...");
        downloadProgressDialog.setCancelable(false);
        // Kept so navigateToTab can tell a fresh start from a recreation.
        this.savedInstanceState = savedInstanceState;
        // Only a fresh start sets up the ad SDK, opens the first tab and schedules the poster and
        // clipboard work; a recreation skips all of it.
        if (savedInstanceState == null) {
            AdSdkManager.initAds(this.getApplicationContext());
            // 开始广告 主动初始化
            TTAdSdk.start(new TTAdSdk.Callback(){
                @Override
                public void success() {
                    // TT广告初始化成功时被调用。
                    DebugLog.logAll("广告初始化状态"+TTAdSdk.isSdkReady());
                    // On success, opens tab 17 and checks for an update 2000 ms later; when the
                    // start fails, no tab is opened from here.
                    if (TTAdSdk.isSdkReady()){
                        navigateToTab(17); // 追剧
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 在UI线程中执行的代码
                                checkAppVersion(); // 版本更新。
                            }
                        },2000);// 延迟2000毫秒（即2秒）执行这段代码
                    }
                }
                @Override
                public void fail(int i, String s) {
                    // TT广告初始化失败时被调用。

                }
            });
            // The poster path, yqm.jpg in the external cache directory, is kept in static
            // CommonUtils fields for other code to use.
            CommonUtils.imageCacheDir = this.getExternalCacheDir();
            CommonUtils.posterFile = new File(CommonUtils.imageCacheDir, "yqm" + ".jpg");

            // After 4000 ms, builds the invitation poster and, when no invite code is saved yet,
            // lets InviteCodeManager read one from the clipboard.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 海报
                    CommonUtils.generateInvitationPoster(getApplicationContext());
                    InviteCodeManager inviteCodeManager = new InviteCodeManager(getApplicationContext());
                    // 读取保存的邀请码
                    String savedCode = inviteCodeManager.getSavedInviteCode();
                    if (savedCode == null || savedCode.isEmpty()) {
                        inviteCodeManager.readInviteCodeFromClipboard();
                    }
                }
            }, 4000); // 4000毫秒 = 4秒

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the polling task from the handler currently in the field so it stops running
        // checks against this activity.
        super.onDestroy();
        // 移除待处理的任务
        handler.removeCallbacks(pollRunnable);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from onCreate: a grant triggers the update check, a denial
        // only shows a toast. Code 123 is the location request from checkEnvironment, and its
        // denial is only logged.
        if (requestCode == 1) {
            // 存储权限请求
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，执行更新操作 检查权限
                checkAppVersion();
            } else {
                // 权限被拒绝，无法进行更新操作
                Toast.makeText(this, "权限被拒绝，无法进行更新操作", Toast.LENGTH_SHORT).show();
            }
        }
        //位置权限请求

        if (requestCode == 123) {
        // 权限请求
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                Log.i("TAG", "onRequestPermissionsResult: 没有权限设置");
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the session when a saved token exists but TokenManager has none, as happens
        // once the process has been recreated, then refreshes user info and the server config.
        super.onRestoreInstanceState(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String savedToken = sharedPreferences.getString("token", "");
        // 检查是否有Token
        if (savedToken != null && !savedToken.isEmpty()) {
            if (TextUtils.isEmpty(TokenManager.getInstance().getToken())) {

                TokenManager.getInstance().setToken(savedToken);
                AdApi.fetchUserInfo();
                fetchAppConfig();
            }
        }


    }
    @Override
    protected void onResume() {
        super.onResume();

        // Same token restore as onRestoreInstanceState, except that here the config is fetched
        // before user info.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE); // "MyPrefs" 是 SharedPreferences 文件的名称
        String savedToken = sharedPreferences.getString("token", "");
        //处理回显防止token丢失
        if (savedToken != null && !savedToken.isEmpty()) {
            if (TextUtils.isEmpty(TokenManager.getInstance().getToken())) {

                TokenManager.getInstance().setToken(savedToken);
                //更新用户信息
                fetchAppConfig();
                AdApi.fetchUserInfo();
            }
        }

        // Refreshes the static version string on every resume.
        readVersionInfo();
        ApkSignatureUtils.getApkSignatureSha256(this);
        // Without a stored device id, one is generated and loadDeviceId may record an OAID;
        // otherwise the single-device check runs, so that check is skipped on the resume that
        // first creates the id.
        if(TextUtils.isEmpty(DeviceIdManager.getInstance().getDeviceId())){
            DeviceIdGenerator.generateDeviceId(MainActivity.this);
            loadDeviceId();
        }else{
            checkSingleDeviceLogin();
        }
    }

    /**
     * After 100 ms, reads the first clipboard item. Any text is sent to bindInviteCode as it
     * stands, with no trimming or format check. A clip without items or text opens the dialog
     * unless constraint is 1. An empty clipboard retries while clipboardRetryCount stays under 50,
     * which is about five seconds on the first run, then opens the dialog; with constraint 1, an
     * empty clipboard ends silently.
     */
    public void checkClipboardInviteCode() {
        // Replaces the shared handler field, which startPolling, stopPolling and onDestroy also
        // use.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // 检查剪贴板内容是否为空
                boolean hasPrimaryClip = clipboard.hasPrimaryClip();
                Log.d("Dong_", "通知000：" + hasPrimaryClip);
                if (hasPrimaryClip) {
                    ClipData clipData = clipboard.getPrimaryClip();

                    if (clipData != null && clipData.getItemCount() > 0) {
                        // 获取剪贴板内容并尝试转换为字符串
                        ClipData.Item item = clipData.getItemAt(0);
                        CharSequence text = item.getText();
                        if (text != null) {
                            bindInviteCode(String.valueOf(text));
                        }else if(AccountManager.getInstance().getProfile().getConstraint() != 1){
                            showInvitationDialog();
                        }
                    }else if(AccountManager.getInstance().getProfile().getConstraint() != 1){
                        showInvitationDialog();
                    }
                } else if(AccountManager.getInstance().getProfile().getConstraint() != 1){
                    // Clipboard is empty, retry or show the dialog
                    clipboardRetryCount++;
                    // Check if we've exceeded the maximum retry count
                    if (clipboardRetryCount < 50) {
                        // Retry after a delay
                        checkClipboardInviteCode();
                    } else {
                        showInvitationDialog();
                    }
                }
            }
        }, 100); // Delay 100 milliseconds
    }
    /**
     * Runs only when the stored user config's start switch is 1, so it relies on fetchAppConfig
     * having stored a config first.
     */
    public void checkRiskControl(){
        //风控检测 并列处理
        Log.i("TAG", "checkPermission: 风控检查");
        if (UserInfoManager.getInstance().getUserConfig().getStartSwitch() == 1) {
            //1为开启
            RiskChecker riskChecker = new RiskChecker();
            riskChecker.setCallback(new RiskChecker.RiskCallback() {
                @Override
                public void onResult(int type, int status) {
                    // Types 1 to 7 each show an alert: no SIM card, multiple app instances,
                    // emulator, root, USB debugging, charging, and none of the listed apps
                    // installed; any other type shows nothing.
                    if (type == 1) {
                        // 手机卡
                        CommonUtils.showAlertDialog(MainActivity.this, "您未插入手机卡，请先插入手机卡", 2);
                    } else if (type == 2) {
                        // 多开
                        CommonUtils.showAlertDialog(MainActivity.this, "您开启多开，请删除先其中一个", 2);
                    } else if (type == 3) {
                        // 模拟器
                        CommonUtils.showAlertDialog(MainActivity.this, "您开启模拟器，请关闭模拟器", 2);
                    } else if (type == 4) {
                        // root
                        CommonUtils.showAlertDialog(MainActivity.this, "您开启root，请关闭root", 2);
                    } else if (type == 5) {
                        // USB
                        CommonUtils.showAlertDialog(MainActivity.this, "检测到开启USB调试，请关闭后使用", 3);
                    } else if (type == 6) {
                        // 充电
                        CommonUtils.showAlertDialog(MainActivity.this, "您正在充电，请断开充电", 0);
                    } else if (type == 7) {
                        // 软件
                        CommonUtils.showAlertDialog(MainActivity.this, "请您安装微信、QQ、支付宝、抖音、其中之一", 2);
                    }

                    // Reported for every result, whether or not an alert was shown.
                    reportRiskStatus(type,status);
                }
            });
            RiskChecker.check(this);
        }
    }
}
