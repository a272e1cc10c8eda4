/*
 * Sends form posts and GETs through ApiClient to the backend's ad, drama-unlock, team and user
 * endpoints, parses each JSON reply with Gson, and pushes results into shared static fields or
 * onto views via Utils.runOnUiThread. Reward ads link the calls: an ad listener calls
 * reportWatchAd and stores lastRewardInfo when the ad rewards, then on close hands that info to
 * submitSigmobAward, and both posts carry AdOrderHelper.orderSn. Several replies go to separate
 * callback classes that keep the caller's views, dialog or drama callback as fields. appContext
 * must be set before gold unlock replies arrive, and fetchShortVideo should finish before gold is
 * charged, because unlockDramaWithGold sends the price it caches.
 */
package com.zenrira.yixun.curl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.AdLocationManager;
import com.zenrira.yixun.manager.DeviceIdManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.NewModHelper;
import com.zenrira.yixun.newmod.episode.config.EpisodeConfig;
import com.zenrira.yixun.newmod.episode.enums.UnlockType;
import com.zenrira.yixun.newmod.episode.view.GiveGoldDialog;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.adapter.MyTeamContentAdapter;
import com.zenrira.yixun.newmod.ks.data.TeamDataHolder;
import com.zenrira.yixun.newmod.ks.entity.UserInfo;
import com.zenrira.yixun.utils.AdOrderHelper;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.DeviceIdGenerator;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ToastHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 广告系统
 */
public class AdApi {

    /**
     * Reward info of the most recent rewarded ad. The listeners' onVideoRewarded writes it and
     * their onVideoAdClosed reads it to submit the award. The drama-unlock and task listeners
     * share it, and submitSigmobAward does not reset it, so a close event reads whichever reward
     * arrived last.
     */
    static   WMRewardInfo lastRewardInfo;
    /**
     * Context for the toasts raised by GoldDeductCallback and InsufficientBalanceRunnable, which
     * hold no context of their own. It must be assigned before those replies are handled.
     */
    public static Context appContext;
    /**
     * Set by loadPeriodStatus to the server message plus a wait hint, or to the ready text when no
     * wait applies.
     */
    public static String periodMessage;
    /**
     * Set by loadPeriodStatus to 1 while the server reports a wait (type 1 or higher) and to 0
     * otherwise. It keeps its previous value when that request fails.
     */
    public static int periodState;
    /**
     * Only fetchUserInfo notifies this, and only when the user info request fails. When it is null
     * the failure is just logged.
     */
    public static RequestFailureListener failureListener;
    public static long lastRequestTime;
    /**
     * Copy of the reward flag sent with the award post. It is set from the reward info when an
     * award is submitted and cleared back to false once the server answers with code 1.
     */
    private static boolean rewardFlag = false;
    /**
     * Posted as the dividends field in every watch report. No code in this class assigns it, so
     * reports send the initial value.
     */
    private static String dividends = "0"; // 广告收益
    /**
     * Profile snapshot read again from AccountManager at the start of each reportWatchAd. Its
     * token and user id go into the form, so a profile must exist whenever an ad is reported.
     */
    private static User userData;

    /**
     * Fire-and-forget GET: both the reply and any network failure are ignored.
     */
    public static void postAdLog() {
        ApiClient.get("/api/Identitylevel/ad_log", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    /**
     * Posts the ad task with the caller's days value and the short video count read from the user
     * config at call time. The same count is handed to CheckInCallback, so the success toast shows
     * exactly the number that was sent.
     */
    public static void postAdTask( final Activity activity,int days) {
        final int shortVideoNum = UserInfoManager.getInstance().getUserConfig().getShortVideoNum();
        ApiClient.postThrottled(false,
                "/api/ad/task",
                new FormBody.Builder()
                        .add("short_video_num", String.valueOf(shortVideoNum))  // 短剧集数
                        .add("days", String.valueOf(days))
                        .build(),
                new CheckInCallback(shortVideoNum, activity)
        );

    }

    /**
     * Fetches today's answer count. The data field is read as a string and shown in countView1
     * with the daily limit from AdConfigManager; for example, data "3" with a limit of 10 gives
     * (3/10).
     */
    static void loadAnswerCount(TextView countView1,TextView countView2,TextView countView3, TextView countView4, TextView countView5) {
        ApiClient.get("/api/ad/Answer_number", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                int code = json.get("code").getAsInt();
                String number = json.get("data").getAsString();
                String msg = json.get("msg").getAsString();
                // The text is set inside runOnUiThread so the view is touched only on the main
                // thread, whichever thread delivers the reply.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countView1.setText(String.format("每日必看广告奖金币 (%s/%s)", number,AdConfigManager.getInstance().getDailyAdLimit()));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
    /**
     * 上报 sigmob 奖励，成功后弹出金币弹窗
     */
    public static void submitSigmobAward(WMRewardInfo rewardInfo, Context context, IDJXDramaUnlockListener.CustomAdCallback callback) {
        // The form carries the reward flag, the ad's two transaction ids and
        // AdOrderHelper.orderSn. orderSn must still hold the order of the ad being rewarded, the
        // same value reportWatchAd posted for it.
        rewardFlag = rewardInfo.isReward();
       String orderSn = AdOrderHelper.orderSn;
        FormBody.Builder builder = new FormBody.Builder()
                .add("isreward", String.valueOf(rewardFlag))
                .add("transid", rewardInfo.getTrans_id())
                .add("order_sn", orderSn)
                .add("third_trans_id", rewardInfo.getThird_trans_id());
        Log.d("广告订单编号:注册:", orderSn);

        ApiClient.postThrottled(true, "/api/ad/adaward_sigmob",
                builder.build(), new ApiClient.ApiCallback() {
                    // On a network failure the drama callback, when present, gets onShow followed
                    // by onRewardVerify(false), so the unlock flow learns that the reward was not
                    // granted. Task listeners pass a null callback, which leaves only the toast.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DebugLog.logAll("看完广告发放奖励失败:" + call);
                        if (null != context) {
                            ToastHelper.create(context, "网络请求失败").showToast();
                        }
                        if (JsonUtils.isNotNull(callback)) {
                            callback.onShow("");
                            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
                        }
                    }

                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(response, JsonObject.class);
                        int code = json.get("code").getAsInt();
                        DebugLog.logAll(response);
                        // Only code 1 continues. Any other code ends here with no dialog, no toast
                        // and no callback call.
                        if (code == 1) {
                            // give_gold from data is stored in EpisodeConfig, where other code can
                            // read it.
                            EpisodeConfig.giveGold = json.get("data").getAsJsonObject().get("give_gold").getAsInt();
                            // The data field named context is read as an int flag. A value of 1
                            // adds the low IP weight warning to the toasts.
                            final int ipLimit = JsonUtils.getJsonInt(json.get("data").getAsJsonObject(), "context");
                            // Cleared once the server has accepted this award.
                            rewardFlag = false;
                            Log.d("解锁奖励1，api/ad/adaward_sigm:", response);
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Because of the cast, context must be an Activity whenever
                                    // the flag is 1.
                                    if (ipLimit == 1 && null != context) {
                                        CommonUtils.showCustomToast((Activity) context, "此IP权重过低，请尽快提升商业权重");
                                    }
                                    // The gold dialog gets two listeners: the first dismisses the
                                    // dialog and then confirms the unlock, while the second
                                    // confirms without dismissing. Both confirm with onShow and
                                    // then onRewardVerify(true), and both toast the success text,
                                    // with the IP warning appended when the flag is 1.
                                    GiveGoldDialog goldDialog = GiveGoldDialog.create(context, true);
                                    goldDialog.setListeners(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goldDialog.dismiss();
                                            if (JsonUtils.isNotNull(callback)) {
                                                callback.onShow("");
                                                callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));
                                                // The toast is posted to the UI thread after the
                                                // drama callback has been told the unlock succeeded.
                                                Utils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String msg = "解锁成功";
                                                        if (ipLimit == 1) {
                                                            msg += ",不过此IP权重过低，请尽快提升商业权重";
                                                        }
                                                        if (null != context) {
                                                            ToastHelper.create(context, msg).showToast();
                                                        }

                                                    }
                                                });

                                            }

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (JsonUtils.isNotNull(callback)) {
                                                callback.onShow("");
                                                callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));
                                                Utils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String msg = "解锁成功";
                                                        if (ipLimit == 1) {
                                                            msg += ",不过此IP权重过低，请尽快提升商业权重";
                                                        }
                                                        if (null != context) {
                                                            ToastHelper.create(context, msg).showToast();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }).show();

                                }
                            });

                        }
                    }
                });
    }

    /**
     * 拉取短剧解锁所需金币与集数
     */
    public static void fetchShortVideo(final DJXDrama drama) {

        // Caches the unlock price and the short_episodes value of the given drama in
        // EpisodeConfig. unlockDramaWithGold sends EpisodeConfig.gold, so it charges the last
        // cached price. A failed request leaves the old values in place.
        ApiClient.postWithBody("/api/ad/getshortvideo",
                new FormBody.Builder()
                        .add("id", String.valueOf(drama.id))  // 短剧ID
                        .build(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        DebugLog.logAll("getshortvideo====>" + response);
                        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        EpisodeConfig.gold = data.get("gold").getAsInt();
                        EpisodeConfig.shortEpisodes = data.get("short_episodes").getAsInt();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }

    /**
     * Posts the unlock for the drama's current episode, with its category, title, index and total.
     * With deductGold false the charge is 0, which is how RewardAdListener records an unlock
     * earned by an ad; with true it sends EpisodeConfig.gold, for example 30. GoldDeductCallback
     * handles the reply. widget may be null when nothing is charged, because only the
     * insufficient-balance path uses it.
     */
    public static void unlockDramaWithGold(IDJXDramaUnlockListener.CustomAdCallback callback, final DJXDrama drama, boolean deductGold, IDJXWidget widget) {
        Log.i("Rowan", String.valueOf(drama));
        ApiClient.postWithBody("/api/ad/gold_skits",
                new FormBody.Builder()
                        .add("num", String.valueOf(deductGold?EpisodeConfig.gold:0))  // 扣减金币
                        .add("shortplay_id", String.valueOf(drama.id))  // 短剧ID
                        .add("category_id", String.valueOf(drama.typeId))  // 短剧分类Id
                        .add("category_name", String.valueOf(drama.type))  // 短剧分类名
                        .add("title", drama.title)  // 短剧名
                        .add("index", String.valueOf(drama.index))  // 当前集数
                        .add("total", String.valueOf(drama.total))  // 短剧总集数
                        .build(),
                new GoldDeductCallback(callback, deductGold, widget, drama)
        );

    }

    /**
     * Asks the server about IP restrictions. Code 0 shows msg in an alert on the given activity;
     * any other code shows nothing.
     */
    public static void checkIpLimit(Activity activity) {

        ApiClient.get("/api/ad/getip", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("Rowan_", "IP限制：");
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                int code = json.get("code").getAsInt();
                String dataJson = json.get("data").getAsString();
                String alertMessage = json.get("msg").getAsString();

                if (code == 0) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showAlertDialog(activity, alertMessage, 0);
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 请求付费升级，upgradeType 为 1 时提示返回消息
     */
    public static void postPaymentUpgrade(Context context, int upgradeType) {
        // PaymentUpgradeCallback parses the reply and shows its message only when upgradeType is
        // 1.
        ApiClient.get("/api/ad/Paymentupgrade", new PaymentUpgradeCallback(upgradeType, context));
    }

    /**
     * 获取广告观看周期状态
     */
    public static void loadPeriodStatus() {
        // Refreshes periodMessage and periodState from the server. A failed request leaves both
        // unchanged.
        ApiClient.get("/api/ad/period", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                JsonObject data = json.getAsJsonObject("data");
                String msg = json.get("msg").getAsString();
                int type = data.get("type").getAsInt();
                String timeText = data.get("time").getAsString();

                // Type 1 or above means the user must wait. time holds seconds as text and must
                // parse as an int. Above 60 it is shown in whole minutes by integer division, so
                // 150 gives 2; at 60 or below it is shown in seconds, so 45 gives 45.
                if (type >= 1) {
                    int time = Integer.parseInt(timeText);
                    if (time > 60) {
                        AdApi.periodMessage = msg + "\n等待" + (time / 60) + "分后再试";
                    } else {
                        AdApi.periodMessage = msg + "\n等待" + (time) + "秒再试";
                    }
                    AdApi.periodState = 1;
                } else {
                    AdApi.periodMessage = "可以观看";
                    AdApi.periodState = 0;
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 上报广告详细信息
     */
    public static void reportWatchAd(AdInfo adInfo, Context context, WMRewardInfo rewardInfo, int distinguish) {
        // The profile is read afresh for each report. The ad's eCPM and load id go into the form,
        // and the load id is sent as transid.
        userData = AccountManager.getInstance().getProfile();
        String ecpm = adInfo.geteCPM();
        String loadId = adInfo.getLoadId();
        String latitude = AdLocationManager.getInstance().getLatitude();
        String longitude = AdLocationManager.getInstance().getLongitude();
        String androidId = DeviceIdManager.getInstance().getAndroidId();
        // When the stored Android id is empty, a generated device id is sent instead.
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceIdGenerator.generateDeviceId(context);
        }
        // This is the same order number that submitSigmobAward later posts for this ad.
        // distinguish is 1 when called from the drama-unlock listener and 0 when called from the
        // task listeners.
        String orderSn = AdOrderHelper.orderSn;
        FormBody.Builder builder = new FormBody.Builder()
                .add("token", userData.getToken())
                .add("uid", String.valueOf(userData.getUserId()))
                .add("android_id", androidId)
                .add("phone_type", DeviceIdManager.getInstance().getDeviceModel())
                .add("transid", loadId)
                .add("dividends", dividends)
                .add("key_eCPM", String.valueOf(ecpm))
                .add("order_sn", orderSn) // 添加订单号到请求体
                .add("distinguish", String.valueOf(distinguish));
        DebugLog.logAll("广告请求=设备ID:"+androidId);
        // Each location field is checked on its own and added only when non-empty, so an unknown
        // position sends neither lat nor lon.
        if (latitude != null && !latitude.isEmpty()) {
            builder.add("lat", latitude);
        }
        if (longitude != null && !longitude.isEmpty()) {
            builder.add("lon", longitude);
        }
        ApiClient.postThrottled(true, "/api/ad/watchAd_sigmob",
                builder.build(), new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DebugLog.logAll("看完广告发放奖励失败:" + call);
                    }

                    @Override
                    public void onSuccess(String response) {
                        DebugLog.logAll(response);
                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(response, JsonObject.class);
                        int code = json.get("code").getAsInt();
                        String message = json.get("msg").getAsString();
                        // Only code 1 shows the granted toast. Other codes and network failures
                        // show nothing to the user.
                        if (code == 1) {
                            final int ipLimit = JsonUtils.getJsonInt(json.get("data").getAsJsonObject(), "context");
                            Log.d("解锁奖励0，api/ad/watchAd_sigmo:", response);
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = "奖励已发放";
                                    if (ipLimit == 1) {
                                        msg += ",不过此IP权重过低，请尽快提升商业权重";
                                    }

                                    if (null != context) {
                                        // The cast requires a non-null context to be an Activity.
                                        CommonUtils.showCustomToast((Activity) context, msg);
                                    }

                                }
                            });

                        }
                    }
                });


    }

    /**
     * Reports a reward ad load failure by sending the error in its string form. The reply is not
     * acted on.
     */
    public static void reportAdError(WindMillError error) {
        ApiClient.postWithBody("/api/ad/watchAd_error", new FormBody.Builder()
                        .add("rewardaderror", String.valueOf(error))  // 错误信息
                        .build(),

                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(response, JsonObject.class);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("Rowan", "看完广告发放奖励失败:" + call);
                    }
                });


    }

    public static void setNewModEnabled(boolean enabled) {
        NewModHelper.getInstance().setEnabled(enabled);
    }

    /**
     * Queries the unlock timing and lets SkitsUnlockCallback choose between a limit message and a
     * reward ad for this drama. The loading dialog is passed along, and that callback or its ad
     * listener dismisses it. All three SkitsUnlock_time methods hit the same endpoint and differ
     * only in the callback they use.
     */
    public static void requestSkitsUnlock(final UnlockType unlockType, IDJXDramaUnlockListener.CustomAdCallback callback, DJXDrama drama, IDJXWidget widget, final LoadingDialog dialog) {
        ApiClient.get("/api/ad/SkitsUnlock_time",
                new SkitsUnlockCallback(dialog, widget, callback, drama));
    }

    /**
     * Task-screen variant: SkitsTipCallback shows the wait messages or plays an ad, and closing
     * that ad refreshes the count views.
     */
    public static void requestUnlockTime(final Activity activity, final Context context,
                                         TextView countView1, TextView countView2, TextView countView3, TextView countView4, TextView countView5) {
        ApiClient.get("/api/ad/SkitsUnlock_time", new SkitsTipCallback(context, activity, countView1, countView2, countView3, countView4, countView5));
    }

    /**
     * Like requestUnlockTime, but SkitsUnlockTipCallback carries days, so a rewarded close also
     * posts the ad task with that value.
     */
    public static void requestUnlockTimeForIndex(final Activity activity,
                                                 final Context context,
                                                 TextView countView1, TextView countView2,
                                                 TextView countView3, TextView countView4,
                                                 TextView countView5, final int days) {
        ApiClient.get("/api/ad/SkitsUnlock_time", new SkitsUnlockTipCallback(context, activity, countView1, countView2, countView3, countView4, countView5, days));
    }


    /**
     * Loads page 1, with up to 100 entries, of the given team type. With level 1 the reply fills
     * the three tab titles with counts; for example, puid_num 5 puts (5) in the first title. Any
     * other level loads the member list into TeamDataHolder, the adapter, and the total and today
     * views. A code other than 1 changes nothing.
     */
    public static void loadTeamLevel(int type, MyTeamContentAdapter contentAdapter, TextView totalView, TextView todayView, final int level) {


        String url = String.format("/api/Identitylevel/teamlevel?type=%s&page=%s&limit=%s", type, 1, 100);
        Log.d("团队请求", "开始");

        ApiClient.get(url, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(final String response) {

                Log.d("团队请求", "结束=" + response);
                DebugLog.logAll(response);
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                final int code = json.get("code").getAsInt();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            if (level == 1) {
                                String s1 = String.format("直推(%s)", json.get("data").getAsJsonObject().get("puid_num").getAsInt());
                                String s2 = String.format("间推(%s)", json.get("data").getAsJsonObject().get("two_num").getAsInt());
                                String s3 = String.format("团队长(%s)", json.get("data").getAsJsonObject().get("three_num").getAsInt());
                                // A non-empty list has its first three entries replaced in place,
                                // so it must already hold at least three. An empty list gets the
                                // three titles appended. typeNames must not be null.
                                if (MyTeamActivity.typeNames != null && MyTeamActivity.typeNames.size() > 0) {
                                    MyTeamActivity.typeNames.set(0, s1);
                                    MyTeamActivity.typeNames.set(1, s2);
                                    MyTeamActivity.typeNames.set(2, s3);
                                } else {
                                    MyTeamActivity.typeNames.add(s1);
                                    MyTeamActivity.typeNames.add(s2);
                                    MyTeamActivity.typeNames.add(s3);
                                }

                            } else {
                                // Members sit at data.list.data and are parsed into UserInfo
                                // objects, using a TypeToken for the generic list type.
                                JsonArray data = json.get("data").getAsJsonObject().getAsJsonObject("list").getAsJsonObject().get("data").getAsJsonArray();
                                Type listType = new TypeToken<List<UserInfo>>() {
                                }.getType();
                                List<UserInfo> teamMembers = gson.fromJson(data, listType);
                                TeamDataHolder.teamMembers = teamMembers;
                                contentAdapter.setMembers(teamMembers);


                                totalView.setText(String.valueOf(json.get("data").getAsJsonObject().get("total").getAsInt()));
                                todayView.setText(String.valueOf(json.get("data").getAsJsonObject().get("today_num").getAsInt()));
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.logAll(e);
            }
        });
    }

    /**
     * Sends the same request as loadTeamLevel, but shows the dialog first and dismisses it on both
     * success and failure. For level 1 it clears typeNames and appends the three titles, so the
     * list may have any earlier size.
     */
    public static void loadTeamLevelWithDialog(int type, MyTeamContentAdapter contentAdapter, TextView totalView, TextView todayView, final int level, LoadingDialog dialog) {

        String url = String.format("/api/Identitylevel/teamlevel?type=%s&page=%s&limit=%s", type, 1, 100);
        Log.d("团队请求", "开始");
        if (dialog != null) {
            dialog.show();
        }
        ApiClient.get(url, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(final String response) {

                Log.d("团队请求", "结束==" + response);
                // The dialog is dismissed before parsing, so a reply that fails to parse still
                // closes it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                DebugLog.logAll(response);
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                final int code = json.get("code").getAsInt();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            if (level == 1) {
                                MyTeamActivity.typeNames.clear();
                                MyTeamActivity.typeNames.add(String.format("直推(%s)", json.get("data").getAsJsonObject().get("puid_num").getAsInt()));
                                MyTeamActivity.typeNames.add(String.format("间推(%s)", json.get("data").getAsJsonObject().get("two_num").getAsInt()));
                                MyTeamActivity.typeNames.add(String.format("团队长(%s)", json.get("data").getAsJsonObject().get("three_num").getAsInt()));

                            } else {
                                JsonArray data = json.get("data").getAsJsonObject().getAsJsonObject("list").getAsJsonObject().get("data").getAsJsonArray();
                                Type listType = new TypeToken<List<UserInfo>>() {
                                }.getType();
                                List<UserInfo> teamMembers = gson.fromJson(data, listType);
                                TeamDataHolder.teamMembers = teamMembers;
                                contentAdapter.setMembers(teamMembers);


                                totalView.setText(String.valueOf(json.get("data").getAsJsonObject().get("total").getAsInt()));
                                todayView.setText(String.valueOf(json.get("data").getAsJsonObject().get("today_num").getAsInt()));
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                DebugLog.logAll(e);
            }
        });
    }

    /**
     * Passes the user info reply to CommonUtils.handleLoginResponse with a null second argument.
     * Failures are logged and forwarded to failureListener when one is set.
     */
    public static void fetchUserInfo() {
        ApiClient.get("/api/user/userinfo", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("TAG", "登录信息：" + response);
                CommonUtils.handleLoginResponse(response, null);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "网络请求失败：" + e.getMessage());
                if (null != failureListener) {
                    failureListener.onFailure(call, e);
                }
            }
        });

    }

    /**
     * Receives the call and the exception from a failed fetchUserInfo request.
     */
    public interface RequestFailureListener {
        void onFailure(Call call, IOException e);
    }
}
