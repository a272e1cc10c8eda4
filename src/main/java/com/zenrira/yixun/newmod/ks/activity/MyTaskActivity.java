/*
 * A fragment that lists three reward-ad tasks and lets the user watch an ad to earn gold. Each
 * task pairs an icon, a title, a limit and an ad unit id from AdConfigManager. onCreateView
 * inflates the root once, shows a loading dialog, fills the balance, requests period status, binds
 * buttons, shows a banner when switched on, and after a delay builds the list and closes the
 * loading dialog. A tap checks the task's local count against its limit, then AdApi.periodState,
 * then the shared adInProgress flag, before creating a RewardAdLoader. A reward raises that task's
 * count, and closing the ad schedules a list refresh and then a claim dialog that reports the
 * award and shows the gold earned.
 */
package com.zenrira.yixun.newmod.ks.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.ad.RewardAdLoader;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.ks.adapter.MyTaskAdapter;
import com.zenrira.yixun.newmod.ks.entity.MyTaskItem;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ToastHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;
import com.yxrj.meilixiangc.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务列表
 */
public class MyTaskActivity extends Fragment {

    /**
     * setupList builds the tasks only on its first call for this page. After that, only an ad
     * close rebuilds them.
     */
    private boolean firstLoad = true;
    /**
     * Static, so a load started from any instance blocks taps in every instance; it is set on a
     * tap and cleared on load success, load error or close.
     */
    private static boolean adInProgress;
    /**
     * Set true when an ad loads and false when the claim dialog is confirmed.
     */
    private static boolean adLoaded;
    /**
     * Used for the over-limit toast; set when the view is created.
     */
    public static Activity hostActivity;
    private MyTaskAdapter adapter;
    private RecyclerView taskList;
    private List<MyTaskItem> taskItems;
    private TextView taskText1;
    private TextView giveGoldText;
    private TextView balanceText;
    private TextView goldText;
    /**
     * iconIds, titles, counts, limits and adKeys are parallel lists indexed by task position 0 to
     * 2. loadTasks refills every list except counts, which only grows with zeros, so watch counts
     * survive rebuilds.
     */
    private List<Integer> iconIds = new LinkedList<>();
    private List<String> titles = new LinkedList<>();
    private List<Integer> counts = new LinkedList<>();
    private List<String> limits = new LinkedList<>();
    private List<String> adKeys = new LinkedList<>();
    private WMRewardInfo rewardInfo;
    private Boolean claimed = false;
    private int adLimitCount;
    private String limitMessage;
    public LoadingDialog loadingDialog;

    private View rootView;

    /**
     * A copy of the profile's gold taken when the claim dialog is built; the confirm button writes
     * this value into task_t2.
     */
    public static float goldBalance;

    /**
     * rewardGold and patchGold are only read here, to build the claim text; a patchGold of zero or
     * less leaves out the subsidy line.
     */
    public static float rewardGold;
    public static float patchGold;

    private int bannerSwitch;

    private BannerAdHelper bannerAd;

    //构建各类广告任务列表
    private void loadTasks() {

        iconIds.clear();

        iconIds.add(R.drawable.pang_ks0);
        iconIds.add(R.drawable.gpt_ks0);
        iconIds.add(R.drawable.gpt_pang0);


        titles.clear();
        // getResources needs an attached fragment. When detached, loadTasks returns here with
        // icons refilled and titles cleared, and limits, keys and taskItems stay as they were.
        if (!isAdded() || getContext() == null) return;

        titles.add(getResources().getString(R.string.pang_ks0));
        titles.add(getResources().getString(R.string.gpt_ks0));
        titles.add(getResources().getString(R.string.gpt_pang0));


        AdConfigManager adConfig = AdConfigManager.getInstance();
        limits.clear();
        // The limits are kept as strings and parsed with Integer.parseInt only when a task is
        // tapped.
        limits.add(adConfig.getPangKs0Limit());
        limits.add(adConfig.getGptKs0Limit());
        limits.add(adConfig.getGptPang0Limit());


        adKeys.clear();
        adKeys.add(adConfig.getPangKs0AdId());
        adKeys.add(adConfig.getGptKs0AdId());
        adKeys.add(adConfig.getGptPang0AdId());

        // taskItems is a new list on each call, and the refresh after an ad close hands it to the
        // adapter.
        taskItems = new ArrayList<>();
        // On the first call counts is empty and gets three zeros; later calls keep the existing
        // counts, so a task watched twice still shows 2.
        while (counts.size() < iconIds.size()) {
            counts.add(0);
        }
        for (int i = 0; i < iconIds.size(); i++) {
            MyTaskItem item = new MyTaskItem();
            item.setPosition(i);
            item.setIconRes(iconIds.get(i));
            item.setTitle(titles.get(i));
            // Every task gets the same description string; only icon, title, count, limit and key
            // differ.
            item.setDescription(getResources().getString(R.string.jldd));
            item.setCount(counts.get(i));
            item.setLimit(limits.get(i));
            item.setAdKey(adKeys.get(i));
            taskItems.add(item);
        }
    }

    private void bindButtons() {
        Button rechargeButton = rootView.findViewById(R.id.task_btn);
        rechargeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastHelper.create(getContext(), "点击充值").showToast();
            }
        });
        Button withdrawButton = rootView.findViewById(R.id.task_btn1);
        withdrawButton.setOnClickListener(new View.OnClickListener() {

            // The cast means this page has to be hosted by MainActivity; the tap switches it to
            // tab 8.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigateToTab(8);
            }
        });
        ImageView adCloseButton = rootView.findViewById(R.id.task_ad_close);
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each close icon hides its own ad container, task_ad_close hiding ad1 and
                // ad_close1 hiding ad2, and nothing shown here brings them back.
                LinearLayout adContainer = rootView.findViewById(R.id.ad1);
                adContainer.setVisibility(View.GONE);
            }
        });
        adCloseButton = rootView.findViewById(R.id.ad_close1);
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout adContainer = rootView.findViewById(R.id.ad2);
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    private void setupList() {
        // Only the first call builds the items. Later calls reuse taskItems as it stands but still
        // create a new adapter and click listener.
        if (firstLoad) {
            loadTasks();
            firstLoad = false;
        }
        adapter = new MyTaskAdapter(taskItems, getActivity(), getContext());
        taskList.setAdapter(adapter);
        adapter.setOnTaskClickListener(new MyTaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(int position) {
                // With limit "3" and count 3 the tap is refused with a toast. A limit string that
                // is not an integer makes parseInt throw.
                if (counts.get(position) >= Integer.parseInt(limits.get(position))) {
                    CommonUtils.showCustomToast(hostActivity, "已经超过次数");
                    return;
                }
                // Any period state of 1 or more blocks the tap and shows the period message from
                // AdApi.
                adLimitCount = AdApi.periodState;
                limitMessage = AdApi.periodMessage;
                if (adLimitCount >= 1) {
                    CommonUtils.showCustomToast(getActivity(), limitMessage);
                    return;
                }
                // One ad loads at a time.
                if (adInProgress) {
                    return;
                }
                // The flag is set before the loader is built, so repeated taps while the ad loads
                // are ignored.
                adInProgress = true;
                // The task's unit id is passed through the static RewardAdLoader.adUnitId,
                // assigned just before the loader is created.
                RewardAdLoader.adUnitId = adKeys.get(position);
                new RewardAdLoader(getActivity(), getContext(), new WMRewardAdListener() {

                    @Override
                    public void onVideoAdLoadSuccess(String s) {
                        // A successful load clears the flag, so another task can be tapped while
                        // this ad is ready.
                        adInProgress = false;
                        adLoaded = true;
                    }

                    @Override
                    public void onVideoAdPlayStart(AdInfo adInfo) {
                        //视频开始播放
                    }

                    @Override
                    public void onVideoAdPlayEnd(AdInfo adInfo) {
                        //视频播放完毕
                    }

                    @Override
                    public void onVideoAdPlayError(WindMillError windMillError, String s) {
                        //视频播放异常
                    }

                    @Override
                    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                        //激励回调
                        AdApi.reportWatchAd(adInfo, getContext(), rewardInfo, 0);
                        // The count rises only on a reward, not on close. A count of 2 becomes 3,
                        // and with a limit of 3 the next tap is refused.
                        counts.set(position, counts.get(position) + 1);
                        // Stored on the fragment so that the claim task scheduled at close can
                        // submit it.
                        MyTaskActivity.this.rewardInfo = rewardInfo;
                    }

                    @Override
                    public void onVideoAdClicked(AdInfo adInfo) {
                        //视频内点击
                    }

                    @Override
                    public void onVideoAdClosed(AdInfo adInfo) {
                        // The screen's context, taken now: the page may be left before the task runs.
                        Context context = getContext();
                        // 延迟显示领取弹窗
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Log.d("Dev_关闭广告3", "广告关闭 显示弹窗");
                                //发起奖励上报
                                ToastHelper.create(context, "领取成功,等待确认").showToast();
                                // The submitted rewardInfo is the fragment's field, the one stored
                                // by the latest reward callback.
                                AdApi.submitSigmobAward(rewardInfo, context, null);

                                // A plain Dialog on give_layout built from the context taken at
                                // close time, so it does not depend on the fragment still being
                                // attached.
                                Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.give_layout);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                //点击Dialog外部不消失
                                dialog.setCanceledOnTouchOutside(false);
                                Button yesButton = dialog.findViewById(R.id.yes_btn);
                                giveGoldText = dialog.findViewById(R.id.give_gold_text);
                                // The balance is read here, when the dialog is built, and not when
                                // the user confirms.
                                goldBalance = AccountManager.getInstance().getProfile().getGold();

                                yesButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        //更新用户云币
                                        AdApi.fetchUserInfo();
                                        // task_t2 is the same view as balanceText, so the confirm
                                        // updates the balance shown on the page.
                                        goldText = rootView.findViewById(R.id.task_t2);
                                        goldText.setText(String.valueOf(goldBalance));
                                        Log.i("Dev_金币", "当前金币:" + goldBalance);
                                        adLoaded = false;
                                    }
                                });

                                claimed = false;
                                // With rewardGold 10 and patchGold 0 the text is "+ 10.0 金币 " with
                                // a trailing space; with patchGold 2.5 it gains a newline and
                                // "+2.5补贴金币".
                                giveGoldText.setText(String.format("+ %s 金币 %s", rewardGold, patchGold <= 0 ? "" : " \n +" + patchGold + "补贴金币"));
                                // Period status is requested again, so the next tap's periodState
                                // check reflects this watch.
                                AdApi.loadPeriodStatus();
                                dialog.show();
                            }
                        }, 2000);
                        // The flag is cleared right at close, before either delayed task runs.
                        adInProgress = false;
                        // This refresh has a delay of 1500, shorter than the claim dialog's 2000.
                        // It rebuilds the items with the raised count and passes them to the
                        // current adapter.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTasks();
                                adapter.setTasks(taskItems);
                            }
                        }, 1500);
                    }

                    @Override
                    public void onVideoAdLoadError(WindMillError windMillError, String s) {
                        // A failed load only clears the flag, so the same task can be tapped
                        // again.
                        adInProgress = false;

                    }

                }
        );

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is kept across view recreation and inflated only when JsonUtils.isNull
        // reports it absent.
        if (JsonUtils.isNull(rootView)) {
            rootView = inflater.inflate(R.layout.activity_my_task, container, false);
        }
        // Refreshed on each view creation so the over-limit toast uses the current activity.
        hostActivity = getActivity();
        loadingDialog = LoadingDialog.create(getContext());
        // The loading dialog stays up until the delayed setupList below has run.
        loadingDialog.show();

        LinearLayout primaryButton = rootView.findViewById(R.id.drama_type_btn);
        User user = AccountManager.getInstance().getProfile();
        taskText1 = rootView.findViewById(R.id.task_t1);
        balanceText = rootView.findViewById(R.id.task_t2);

        taskText1.setTextSize(16);
        balanceText.setTextSize(16);

        balanceText.setText(String.valueOf(user.getGold()));
        // Period status is requested here, before any task tap reads AdApi.periodState.
        AdApi.loadPeriodStatus();

        bindButtons();

        taskList = rootView.findViewById(R.id.my_task_view);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));

        bannerSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobBanner();
        // The banner is shown only when the banner switch is 1.
        if (bannerSwitch == 1) {
            showBannerAd();
        }

        // The list is built after a delay of 1000, and the loading dialog is closed in the same
        // task.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupList();
                loadingDialog.dismiss();
            }
        }, 1000);

        return rootView;
    }


    /**
     * The helper gets the root view, so it can find its banner container in this page's layout.
     */
    public void showBannerAd() {
        bannerAd = new BannerAdHelper(getActivity(), rootView);
        bannerAd.loadBanner();
    }
}
