/*
 * Shows a seven-day check-in grid with ad-task counters, shop and short-drama entry points, and
 * the app version. onCreateView inflates the layout and binds the views. It compares the date of
 * the profile's last sign-in with today and yesterday to set signinState and possibly reset
 * streakDays, then calls bindSigninDay(streakDays) to paint the finished days and arm the next
 * tile. loadAdData fills adAnswerCount from the server; every ad-task click and the task button
 * check it against the daily limit before acting. The task button sets pendingSignin so
 * bindSigninDay marks the next day at once, then starts the ad unlock request for that day.
 */
package com.zenrira.yixun.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.utils.AdOrderHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.DeviceIdGenerator;
import com.zenrira.yixun.utils.ToastHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment whose fields are shared by the click listeners, the network callbacks posted back
 * through Utils.runOnUiThread, and the date logic in onCreateView.
 */
public class SigninUserFragment extends Fragment {

    /**
     * Inflated layout; the failure callback in loadAdData takes its context for the toast, so it
     * is assigned before loadAdData is called.
     */
    private View rootView;
    private LinearLayout backIcon;
    /**
     * Day tiles 1 to 7. Tile n is day n, and bindSigninDay gives a click listener only to the tile
     * for day streakDays + 1.
     */
    private LinearLayout signinLayout1, signinLayout2, signinLayout3, signinLayout4, signinLayout5, signinLayout6, signinLayout7;
    /**
     * signinCountText shows the streak. The five adCount views are handed to AdApi so it can
     * update them. unlockText is relabelled by the skits_num response.
     */
    private TextView signinCountText, signinText1, signinText2, signinText3, signinText4, signinText5, signinText6, signinText7, adCountText, adCountText2, adCountText3, adCountText4, adCountText5, unlockText;
    /**
     * Day icons; bindSigninDay switches a day's icon to cp_icon_0 once that day counts as done.
     */
    private ImageView signinImage1, signinImage2, signinImage3, signinImage4, signinImage5, signinImage6, signinImage7;
    private TextView versionText;
    private String userAccount;
    /**
     * Last sign-in time from the profile, in seconds since the epoch; onCreateView multiplies it
     * by 1000 to get milliseconds.
     */
    private int serverTime;
    /**
     * Consecutive days signed. It starts from the profile, may be reset to 0 by the date check, is
     * incremented once when a day is marked, and also serves as the switch index in bindSigninDay.
     */
    private int streakDays;
    private int signInGold;
    /**
     * 1-based day (1..7) most recently marked, passed to onSigninSelected.
     */
    private int selectedDay = 0;
    /**
     * 0 means today is not yet signed and 1 means it is. Tile listeners mark a day only while it
     * is 0, and every marking path sets it to 1, so at most one day is marked per fragment
     * instance.
     */
    private int signinState = 0;
    /**
     * User config flag; only the value 1 makes onCreateView load an interstitial ad.
     */
    private int interstitialSwitch;
    /**
     * Limits the "already signed" toast to one per 3 seconds. It is cleared when the toast shows
     * and restored by a delayed post.
     */
    private boolean toastReady = true;
    /**
     * Set by the task button so the next bindSigninDay call marks the next day without a tap.
     * Every case that honours it clears it again.
     */
    private boolean pendingSignin = false;

    /**
     * Created in loadInterstitialAd; the load-success callback reads it to check readiness and
     * show it.
     */
    private WMInterstitialAd interstitialAd;
    /**
     * Placeholder values; loadInterstitialAd overwrites both from AdConfigManager and the profile
     * before building the request.
     */
    private String placementId = "0";
    private String userId = "123456789";

    /**
     * Today's count of watched ads, stored as the string from /api/ad/Answer_number. It stays null
     * until that response arrives, so every ad-task click and the task button return early until
     * then.
     */
    private String adAnswerCount;

    /**
     * Starts two GET requests. The first stores the watched-ad count and renders it against the
     * daily limit; for example, data "3" with a limit of 10 shows "(3/10)". The second only
     * relabels the unlock text.
     */
    private void loadAdData() {
        ApiClient.get("/api/ad/Answer_number", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                // The body must contain code, data and msg. data is read as a string, so a numeric
                // 3 becomes "3", which the click handlers later parse back with Integer.parseInt.
                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String answerNumbers = jsonObject.get("data").getAsString();
                String message = jsonObject.get("msg").getAsString();

                // 确保UI更新在主线程中执行
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI组件
                        adAnswerCount = answerNumbers;
                        adCountText.setText(String.format("每日必看广告奖金币 (%s/%s)", answerNumbers, AdConfigManager.getInstance().getDailyAdLimit()));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure adAnswerCount keeps its previous value, so while it is null the ad
                // tasks and the task button stay inert.
                ToastHelper.create(rootView.getContext(), "网络请求失败").showToast();
            }
        });
        // The response is logged. The label set on success is fixed text; the parsed data value
        // does not feed it.
        ApiClient.get("/api/ad/skits_num", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DebugLog.logAll(responseBody);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String answerNumbers = jsonObject.get("data").getAsString();
                String message = jsonObject.get("msg").getAsString();

                // 确保UI更新在主线程中执行
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI组件
                        unlockText.setText("解锁短剧");
                    }
                });
            }

            // On failure the label keeps whatever text the layout gave it.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * signinItem is the streak count 0..7. Case n paints days 1..n as done and attaches a listener
     * to tile n+1; if pendingSignin is set, it marks day n+1 right away. Example: streak 2 paints
     * days 1 and 2, arms tile 3, and marking raises streakDays to 3 and updates the count text.
     * Values outside 0..7 match no case and change nothing.
     */
    private void bindSigninDay(int signinItem) {
        switch (signinItem) {
            case 0:
                // The signinState check keeps a tap from marking a second day after today is
                // signed. The state is set to 1 even when no marking happened.
                signinLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 1;
                            onSigninSelected(selectedDay);
                            signinImage1.setImageResource(R.drawable.cp_icon_0);
                            signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                // Same steps as a tap, run immediately for the task button. The flag is cleared so
                // a later bindSigninDay call does not mark the day again.
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 1;
                        onSigninSelected(selectedDay);
                        signinImage1.setImageResource(R.drawable.cp_icon_0);
                        signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            // From here on, each case first repaints every earlier day as done, then arms and
            // possibly marks the next tile exactly as case 0 does.
            case 1:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 2;
                            onSigninSelected(selectedDay);
                            signinImage2.setImageResource(R.drawable.cp_icon_0);
                            signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 2;
                        onSigninSelected(selectedDay);
                        signinImage2.setImageResource(R.drawable.cp_icon_0);
                        signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            case 2:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 3;
                            onSigninSelected(selectedDay);
                            signinImage3.setImageResource(R.drawable.cp_icon_0);
                            signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 3;
                        onSigninSelected(selectedDay);
                        signinImage3.setImageResource(R.drawable.cp_icon_0);
                        signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            case 3:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage3.setImageResource(R.drawable.cp_icon_0);
                signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 4;
                            onSigninSelected(selectedDay);
                            signinImage4.setImageResource(R.drawable.cp_icon_0);
                            signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 4;
                        onSigninSelected(selectedDay);
                        signinImage4.setImageResource(R.drawable.cp_icon_0);
                        signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            case 4:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage3.setImageResource(R.drawable.cp_icon_0);
                signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage4.setImageResource(R.drawable.cp_icon_0);
                signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 5;
                            onSigninSelected(selectedDay);
                            signinImage5.setImageResource(R.drawable.cp_icon_0);
                            signinText5.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 5;
                        onSigninSelected(selectedDay);
                        signinImage5.setImageResource(R.drawable.cp_icon_0);
                        signinText5.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            case 5:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage3.setImageResource(R.drawable.cp_icon_0);
                signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage4.setImageResource(R.drawable.cp_icon_0);
                signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage5.setImageResource(R.drawable.cp_icon_0);
                signinText5.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 6;
                            onSigninSelected(selectedDay);
                            signinImage6.setImageResource(R.drawable.cp_icon_0);
                            signinText6.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 6;
                        onSigninSelected(selectedDay);
                        signinImage6.setImageResource(R.drawable.cp_icon_0);
                        signinText6.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            // Streak 6 arms the seventh tile.
            case 6:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage3.setImageResource(R.drawable.cp_icon_0);
                signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage4.setImageResource(R.drawable.cp_icon_0);
                signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage5.setImageResource(R.drawable.cp_icon_0);
                signinText5.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage6.setImageResource(R.drawable.cp_icon_0);
                signinText6.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinLayout7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signinState == 0) {
                            selectedDay = 7;
                            onSigninSelected(selectedDay);
                            signinText7.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                            streakDays += 1;
                            signinCountText.setText("已经连续答到" + streakDays + "天");
                        }
                        signinState = 1;
                    }
                });
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 7;
                        onSigninSelected(selectedDay);
                        signinText7.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
            // A full week attaches no listener, so no further tile can be tapped. onCreateView
            // keeps a streak of 7 only when the last sign-in was today, which also sets
            // signinState to 1, so here the pending branch normally just clears the flag.
            case 7:
                signinImage1.setImageResource(R.drawable.cp_icon_0);
                signinText1.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage2.setImageResource(R.drawable.cp_icon_0);
                signinText2.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage3.setImageResource(R.drawable.cp_icon_0);
                signinText3.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage4.setImageResource(R.drawable.cp_icon_0);
                signinText4.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage5.setImageResource(R.drawable.cp_icon_0);
                signinText5.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinImage6.setImageResource(R.drawable.cp_icon_0);
                signinText6.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                signinText7.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                if (pendingSignin) {
                    if (signinState == 0) {
                        selectedDay = 7;
                        onSigninSelected(selectedDay);
                        signinText7.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
                        streakDays += 1;
                        signinCountText.setText("已经连续答到" + streakDays + "天");
                    }
                    signinState = 1;
                    pendingSignin = false;
                }
                break;
        }
    }

    /**
     * Called with the 1-based day just marked, before that tile's icon and text change.
     */
    public void onSigninSelected(int day) {

    }

    /**
     * Builds an interstitial request from the configured placement id and the profile's user id,
     * starts loading it, and shows the ad from the load-success callback as soon as it reports
     * ready.
     */
    public void loadInterstitialAd() {
        // String.valueOf turns the configured id into the string form the request constructor
        // takes.
        placementId = String.valueOf(AdConfigManager.getInstance().getInterstitialPlacementId());
        userId=Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        // The user id goes both into the request constructor and into the options map under
        // user_id.
        options.put("user_id", userId);
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId,userId,options);
        interstitialAd = new WMInterstitialAd(getActivity(), request);
        // 使用 request 对象加载广告
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {

            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // The ad is shown only if it still exists and reports ready. The scene options
                // travel with the show call, not with the load request.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    options.put("scene_id", "567");//你代码位中定义的场景id
                    options.put("scene_desc", "转盘抽奖");//你代码位中定义的场景描述
                    interstitialAd.show(getActivity(), options);
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {

            }
        });
    }

    /**
     * Order matters here: the views must be bound before signinCountText is written and before
     * bindSigninDay runs, and the date check must set signinState and streakDays before the final
     * bindSigninDay call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Generates a device id when DeviceIdManager has none, before the rest of the setup runs.
        if (TextUtils.isEmpty(DeviceIdManager.getInstance().getDeviceId())) {
            DeviceIdGenerator.generateDeviceId(getContext());
        }
        rootView = inflater.inflate(R.layout.activity_signin_user, container, false);

        // If the package lookup fails, the error is only printed and the version label keeps its
        // layout text.
        try {
            versionText = rootView.findViewById(R.id.version);
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionText.setText("当前版本：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获取当前系统时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 注意：月份是从0开始的
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 格式化系统日期为"yyyyMMdd"的字符串
        String systemDate = String.format("%04d%02d%02d", year, month, day);

        // 如果需要将系统日期转换为int类型的数字（确保对应的是"yyyyMMdd"的数字格式）
        int currentDate = 0; // 初始化一个变量来保存转换后的数字
        if (!TextUtils.isEmpty(systemDate)) {
            // 将字符串转换为int
            currentDate = Integer.parseInt(systemDate);
        }

        // 获取昨天的日期
        calendar.add(Calendar.DAY_OF_MONTH, -1); // 将日期减去一天
        // Calendar.add has already stepped the date back one day, rolling across month and year
        // boundaries. The same calendar is reused later for the last sign-in time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String yesterdayDateString = sdf.format(calendar.getTime()); // 格式化昨天的日期

        // 将昨天的日期字符串转换为int类型（如果需要的话）
        int yesterdayDate = 0; // 初始化一个变量来保存转换后的数字
        if (!TextUtils.isEmpty(yesterdayDateString)) {
            // 将字符串转换为int
            yesterdayDate = Integer.parseInt(yesterdayDateString);
        }

        backIcon = rootView.findViewById(R.id.back_icon);
        signinLayout1 = rootView.findViewById(R.id.signin1);
        signinLayout2 = rootView.findViewById(R.id.signin2);
        signinLayout3 = rootView.findViewById(R.id.signin3);
        signinLayout4 = rootView.findViewById(R.id.signin4);
        signinLayout5 = rootView.findViewById(R.id.signin5);
        signinLayout6 = rootView.findViewById(R.id.signin6);
        signinLayout7 = rootView.findViewById(R.id.signin7);
        signinCountText = rootView.findViewById(R.id.signin0_text);
        signinText1 = rootView.findViewById(R.id.signin1_text);
        signinText2 = rootView.findViewById(R.id.signin2_text);
        signinText3 = rootView.findViewById(R.id.signin3_text);
        signinText4 = rootView.findViewById(R.id.signin4_text);
        signinText5 = rootView.findViewById(R.id.signin5_text);
        signinText6 = rootView.findViewById(R.id.signin6_text);
        signinText7 = rootView.findViewById(R.id.signin7_text);
        signinImage1 = rootView.findViewById(R.id.signin1_Image);
        signinImage2 = rootView.findViewById(R.id.signin2_Image);
        signinImage3 = rootView.findViewById(R.id.signin3_Image);
        signinImage4 = rootView.findViewById(R.id.signin4_Image);
        signinImage5 = rootView.findViewById(R.id.signin5_Image);
        signinImage6 = rootView.findViewById(R.id.signin6_Image);
        signinImage7 = rootView.findViewById(R.id.signin7_Image);

        // Starts all tiles unclickable. Android's setOnClickListener makes a view clickable again,
        // so only the tile bindSigninDay arms becomes tappable.
        signinLayout1.setClickable(false);
        signinLayout2.setClickable(false);
        signinLayout3.setClickable(false);
        signinLayout4.setClickable(false);
        signinLayout5.setClickable(false);
        signinLayout6.setClickable(false);
        signinLayout7.setClickable(false);

        adCountText = rootView.findViewById(R.id.ad_num);
        adCountText2 = rootView.findViewById(R.id.ad_num2);
        adCountText3 = rootView.findViewById(R.id.ad_num3);
        adCountText4 = rootView.findViewById(R.id.ad_num4);
        adCountText5 = rootView.findViewById(R.id.ad_num5);
        unlockText = rootView.findViewById(R.id.ep_id);

        // Builds an auto-login H5 address from the API base URL, the URL-encoded mobile number and
        // the encoded token. It stores the address in GreedySnakeFragment.homeUrl, then switches
        // MainActivity to tab 11. The three shop buttons do the same thing.
        rootView.findViewById(R.id.signin_shop1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode keeps characters in the mobile number or token from breaking the
                // query string.
                GreedySnakeFragment.homeUrl = ApiClient.getBaseUrl() + "h5/#/?autologin=1&mobile=" + Uri.encode(AccountManager.getInstance().getProfile().getMobile()) + "&type=0&token=" + Uri.encode(TokenManager.getInstance().getToken());
                // 调用MainActivity的showFragment方法
                ((MainActivity) getActivity()).navigateToTab(11);
            }
        });
        rootView.findViewById(R.id.signin_shop2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreedySnakeFragment.homeUrl = ApiClient.getBaseUrl() + "h5/#/?autologin=1&mobile=" + Uri.encode(AccountManager.getInstance().getProfile().getMobile()) + "&type=0&token=" + Uri.encode(TokenManager.getInstance().getToken());
                // 调用MainActivity的showFragment方法
                ((MainActivity) getActivity()).navigateToTab(11);
            }
        });
        rootView.findViewById(R.id.signin_shop3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreedySnakeFragment.homeUrl = ApiClient.getBaseUrl() + "h5/#/?autologin=1&mobile=" + Uri.encode(AccountManager.getInstance().getProfile().getMobile()) + "&type=0&token=" + Uri.encode(TokenManager.getInstance().getToken());
                // 调用MainActivity的showFragment方法
                ((MainActivity) getActivity()).navigateToTab(11);
            }
        });
        // Only a flag value of 1 loads the interstitial ad; any other value skips it.
        interstitialSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobInterstitial();

        if (interstitialSwitch == 1) {
            loadInterstitialAd();
        }
        // The counts arrive asynchronously, so the ad-task listeners below may be tapped before
        // adAnswerCount is known, and they guard for that.
        loadAdData();
        // Guards in order: the count is known, it is below the daily limit, and the risk-control
        // check returns false. Example: count "10" with a limit of 10 returns at the second guard.
        // Only after all three pass does AdApi get the five counter views to update.
        rootView.findViewById(R.id.signin_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("广告任务去点击");
                if (TextUtils.isEmpty(adAnswerCount)) {
                    return;
                }
                if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                    return;
                }
                if (AdOrderHelper.checkRiskControlStatus(getActivity())) {
                    return;
                }
                AdApi.requestUnlockTime(getActivity(), getContext(),
                        adCountText, adCountText2, adCountText3, adCountText4, adCountText5);
            }
        });
        // Same guards and request as the first ad task; all five ad-task buttons behave
        // identically.
        rootView.findViewById(R.id.signin_ad2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("广告任务去点击");
                if (TextUtils.isEmpty(adAnswerCount)) {
                    return;
                }
                if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                    return;
                }
                if(AdOrderHelper.checkRiskControlStatus(getActivity()))
                {
                    return;
                }
                AdApi.requestUnlockTime(getActivity(), getContext(),
                        adCountText, adCountText2, adCountText3, adCountText4, adCountText5);
            }
        });
        rootView.findViewById(R.id.signin_ad3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("广告任务去点击");
                if (TextUtils.isEmpty(adAnswerCount)) {
                    return;
                }
                if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                    return;
                }
                if(AdOrderHelper.checkRiskControlStatus(getActivity()))
                {
                    return;
                }
                AdApi.requestUnlockTime(getActivity(), getContext(),
                        adCountText, adCountText2, adCountText3, adCountText4, adCountText5);
            }
        });
        rootView.findViewById(R.id.signin_ad4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("广告任务去点击");
                if (TextUtils.isEmpty(adAnswerCount)) {
                    return;
                }
                if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                    return;
                }
                if(AdOrderHelper.checkRiskControlStatus(getActivity()))
                {
                    return;
                }
                AdApi.requestUnlockTime(getActivity(), getContext(),
                        adCountText, adCountText2, adCountText3, adCountText4, adCountText5);
            }
        });
        rootView.findViewById(R.id.signin_ad5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("广告任务去点击");
                if (TextUtils.isEmpty(adAnswerCount)) {
                    return;
                }
                if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                    return;
                }
                if(AdOrderHelper.checkRiskControlStatus(getActivity()))
                {
                    return;
                }
                AdApi.requestUnlockTime(getActivity(), getContext(),
                        adCountText, adCountText2, adCountText3, adCountText4, adCountText5);
            }
        });
        // The three short-drama entries share one listener held by MainActivity.
        rootView.findViewById(R.id.signin_djx).setOnClickListener(MainActivity.djxClickListener);
        rootView.findViewById(R.id.signin_djx2).setOnClickListener(MainActivity.djxClickListener);
        rootView.findViewById(R.id.signin_djx3).setOnClickListener(MainActivity.djxClickListener);

        // The streak is shown from the profile before the date check, because the branch that
        // resets it also rewrites this text.
        streakDays = AccountManager.getInstance().getProfile().getSignIn();
        userAccount = AccountManager.getInstance().getProfile().getUsername();
        signinCountText.setText("已经连续答到" + streakDays + "天");
        serverTime = AccountManager.getInstance().getProfile().getSignInTime();

        // serverTime is widened to long before multiplying by 1000. An int product would overflow
        // for any timestamp past about 2.1 million seconds.
        calendar.setTimeInMillis((long) serverTime * 1000);

        // 获取年、月、日
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，因此需要加1
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // 格式化日期为"yyyyMMdd"的字符串
        String date = String.format("%04d%02d%02d", year, month, day);

        // 如果需要将日期转换为int类型的数字（确保它对应的是"yyyyMMdd"的数字格式）
        int dateNumber = 0; // 初始化一个变量来保存转换后的数
        if (!TextUtils.isEmpty(date)) {
            // 将字符串转换为int
            dateNumber = Integer.parseInt(date);
        }
        // Last sign-in today: the day is signed and the streak is kept. Yesterday with a streak of
        // 7: a new week starts at 0. Yesterday with a shorter streak: it continues, so streak 4
        // arms tile 5. Any other day: the streak resets to 0 and tile 1 is armed. A zero timestamp
        // maps to the epoch date, which falls in the last case.
        if (dateNumber == currentDate) {
            signinState = 1;
        } else {
            if (streakDays == 7 && yesterdayDate == dateNumber) {
                streakDays = 0;
            } else if (yesterdayDate != dateNumber) {
                streakDays = 0;
                signinCountText.setText("已经连续答到" + streakDays + "天");
            }
        }

        // The per-sign-in gold amount is read from the user config.
        signInGold = UserInfoManager.getInstance().getUserConfig().getSignInGold();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button taskButton = rootView.findViewById(R.id.signin_task_button);
        Button signButton = rootView.findViewById(R.id.sign_btn);

        // When today is unsigned and the ad count is known and below the limit, the button marks
        // the next day through bindSigninDay and then requests the unlock. bindSigninDay has
        // already incremented streakDays, so streak 2 marks day 3 and passes index 3.
        taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signinState == 0) {
                    if (TextUtils.isEmpty(adAnswerCount)) {
                        return;
                    }
                    if (Integer.parseInt(adAnswerCount) >= AdConfigManager.getInstance().getDailyAdLimit()) {
                        return;
                    }
                    // This must be set before bindSigninDay, because that call checks and clears
                    // the flag.
                    pendingSignin = true; // 设置待签到状态
                    bindSigninDay(streakDays);
                    AdApi.requestUnlockTimeForIndex(getActivity(), getContext(),
                            adCountText, adCountText2, adCountText3, adCountText4, adCountText5, streakDays);
                } else {
                    // When today is already signed, the toast shows at most once per 3 seconds.
                    // One post shows it and clears toastReady; a second post 3000 ms later sets
                    // toastReady back to true.
                    if (toastReady) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showCustomToast(getActivity(), "已签到过");
                                toastReady = false;
                            }
                        });
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastReady = true;
                            }
                        }, 3000); // 3秒后恢复toastReady
                    }
                }
                // Reached only when no guard returned early. An early return leaves signinState at
                // 0, so the user can try again once the ad count has loaded.
                signinState = 1;
            }

        });
        // pendingSignin is false at this point, so this call only paints the finished days and
        // arms the next tile. If today is already signed, that tile's listener only sets
        // signinState to 1.
        bindSigninDay(streakDays);
        return rootView;
    }
}
