/*
 * Shows one button per exchange option and exchanges gold coins for cash when the user confirms. A
 * tap compares the user's current balance, counted in units of coinRate gold, with the option's
 * amount. It then either warns that gold is short or opens a confirmation dialog, which can also
 * load and show an interstitial ad when the user config switch is 1. Confirming posts the amount
 * to the withdraw API, shows the server's message, refreshes the user profile and then notifies
 * the OnRedeemListener. The context must be an Activity, because it is cast to one for toasts,
 * navigation and ads.
 */
package com.zenrira.yixun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.ChangeBtnItem;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.AdRequestHelper;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class ChangeBtnAdapter extends RecyclerView.Adapter<ChangeBtnAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button exchangeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // A clear row background leaves only the button visible against the list.
            itemView.setBackgroundColor(Color.TRANSPARENT);
            exchangeButton = itemView.findViewById(R.id.change_click);
        }
    }

    private Context context;
    private List<ChangeBtnItem> items;
    private ChangeFragment.OnRedeemListener listener;
    /**
     * Gold per exchange unit: balances and option amounts are compared in units of this many gold.
     */
    public int coinRate = 10000;

    /**
     * Balance in exchange units; the click handler recomputes it from the profile on every tap.
     */
    private float coinBalance;
    private WMInterstitialAd interstitialAd;
    private AdRequestHelper adConfig;
    public LoadingDialog dialog;
    /**
     * Set from the user config each time the dialog opens; only the value 1 loads an ad.
     */
    private int interstitialSwitch; //中插广告是否显示
    private String userId = "10000";
    /**
     * A single field shared by every confirm dialog from this adapter, so the 500 ms guard also
     * covers dialogs opened one after another.
     */
    private long lastClickTime = 0; // 记录上次点击的时间
    private String placementId = "0";

    public ChangeBtnAdapter(Context context, List<ChangeBtnItem> items, ChangeFragment.OnRedeemListener listener) {
        this.context = context;
        this.items = items;
        // This is only the starting value; the click handler reads the gold again before each
        // comparison.
        coinBalance = AccountManager.getInstance().getProfile().getGold() / coinRate;
        this.listener = listener;
    }


    /**
     * 显示兑换确认对话框
     *
     * @param coinAmount 兑换数额（乘以 coinRate 即为金币数）
     */
    private void showExchangeDialog(float coinAmount) {
        // 创建 AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        // Turns units back into gold for the prompt: 0.5 units at coinRate 10000 gives (int)
        // 5000.0 = 5000 gold, and the cast drops any fraction.
        int money = (int) (coinRate * coinAmount);
        String hintString = "您确定要兑换" + money + "金币吗？";
        // 获取金币兑换现金广告是否启用
        interstitialSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobInterstitial();
        Log.i("Dong_", "提现返回sigmobanner: " + interstitialSwitch);
        // The ad is requested alongside the dialog and shows itself once it has loaded, whatever
        // button the user picks.
        if (interstitialSwitch == 1) {
            loadInterstitialAd();
        }
        builder.setMessage(hintString);
        // The request sends the amount in units, not in gold, formatted by Float.toString, so 0.5
        // is sent as "0.5"; every confirm tap on this dialog reuses the same body.
        FormBody body = new FormBody.Builder()
                .add("num", Float.toString(coinAmount))
                .build();
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 捕获当前时间戳
                long currentTime = System.currentTimeMillis();
                // 如果两次点击间隔小于500ms，则忽略点击事件
                if (currentTime - lastClickTime > 500) {
                    // Only accepted taps move the mark: taps at 1000, 1300 and 1600 ms send two
                    // requests, because 300 is not above 500 but 600 is; a gap of exactly 500 ms
                    // is also dropped.
                    lastClickTime = currentTime;
                    // 执行正常逻辑
                    performExchange(dialog);
                }
            }

            private void performExchange(DialogInterface dialog) {
                // Sends the amount to the withdraw endpoint; the AlertDialog closes itself after a
                // button click, so the success path leaves closing to it.
                ApiClient.postThrottled(true, "/api/ad/withdraw", body, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        Gson gson = new Gson();
                        JsonObject response = gson.fromJson(responseBody, JsonObject.class);
                        int code = response.get("code").getAsInt();
                        // Only msg decides what the user sees below.
                        String msg = response.get("msg").getAsString();

                        // Toasts and navigation touch views, so they are posted to the UI thread
                        // from the network callback.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This exact server message sends the user to the Alipay binding
                                // screen instead of just showing the text.
                                if ("请先绑定支付宝".equals(msg)) {
                                    CommonUtils.showCustomToast((Activity) context, "请去绑定支付宝");
                                    CommonUtils.startActivityWithFinish((Activity) context, AlipayWithdrawlankActivity.class, false);
                                } else {
                                    CommonUtils.showCustomToast((Activity) context, msg);
                                }
                            }
                        });

                        // 更新用户信息
                        ApiClient.get("/api/user/userinfo", new ApiClient.ApiCallback() {
                            @Override
                            public void onSuccess(String responseBody) {
                                CommonUtils.handleLoginResponse(responseBody, null);
                                // onRedeem runs only after handleLoginResponse has stored the new
                                // profile; if this refresh fails, nothing happens.
                                listener.onRedeem();
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Closes the adapter's LoadingDialog field as well as the confirm dialog
                        // passed in.
                        ChangeBtnAdapter.this.dialog.dismiss();
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showCustomToast((Activity) context, "网络请求失败");
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Builds and loads an interstitial for the configured placement and the current user, passing
     * the user id both as the request's user and as the user_id option. Each call creates a new ad
     * object that replaces the field, and the ad shows itself from onInterstitialAdLoadSuccess.
     */
    public void loadInterstitialAd() {

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        placementId = String.valueOf(adConfigManager.getInterstitialPlacementId());
        adConfig = new AdRequestHelper();
        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, options);
        interstitialAd = new WMInterstitialAd((Activity) context, request);
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }

        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                Log.d("Dong_", "------加载广告错误回调------adInfo：" + windMillError);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Dong_", "------播放------adInfo");
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                Log.d("Dong_", "------播放错误回调------error：" + windMillError);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Log.d("Dong_", "------结果-----adInfo");
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                Log.d("Dong_", "------点击------adInfo：");

            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Readiness is checked once more before showing; the scene id and description are
                // fixed extras sent with every show.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    String sceneId = "567";
                    String desc = "转盘抽奖";
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("scene_id", sceneId);
                    extra.put("scene_desc", desc);
                    interstitialAd.show((Activity) context, extra);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Dong_", "------关闭------adInfo：");
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChangeBtnItem item = items.get(position);
        holder.exchangeButton.setText(item.getLabel());
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on each tap, so any balance change since binding counts; an option
                // whose amount is larger than the balance only gets the shortage toast.
                coinBalance = AccountManager.getInstance().getProfile().getGold() / coinRate;
                if (coinBalance < item.getAmount()) {
                    CommonUtils.showCustomToast((Activity) context, "金币不足");
                } else {
                    showExchangeDialog(item.getAmount());
                }
            }
        });
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.change_btn, parent, false);
        return new ViewHolder(view);
    }

}
