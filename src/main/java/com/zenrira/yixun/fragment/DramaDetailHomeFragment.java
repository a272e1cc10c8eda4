/*
 * Hosts a short-drama feed widget from the DJX SDK, plus four buttons that switch MainActivity
 * tabs. onCreateView inflates the layout once, starts the SDK if needed, and schedules a poll. The
 * poll creates the widget only after the SDK reports a successful start, then places the widget's
 * fragment in the fl_containera container as a child fragment. Opening a drama from the feed
 * starts DramaDetailActivity. The drama is handed over through static fields on that activity, and
 * the play time through an intent extra.
 */
package com.zenrira.yixun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.newmod.episode.active.DramaDetailActivity;
import com.zenrira.yixun.newmod.episode.enums.UnlockType;
import com.zenrira.yixun.newmod.episode.listener.DramaDetailListener;
import com.zenrira.yixun.newmod.shortplay.ShortPlayHelper;
import com.zenrira.yixun.utils.DrawAdListener;
import com.zenrira.yixun.utils.DrawEventListener;
import com.zenrira.yixun.utils.JsonUtils;
import com.yxrj.meilixiangc.R;

public class DramaDetailHomeFragment extends Fragment {
    private View rootView;
    private IDJXWidget drawWidget;
    private LinearLayout containerLayout = null;
    private Integer pageIndex = null;
    private Integer seriesId = null;
    private Integer episodeCount = null;
    private Boolean isLocked = null;
    private Boolean isFavorite = null;
    private Boolean isVip = null;
    private DJXDramaUnlockAdMode unlockMode = null;
    private Long dramaId = null;
    private Boolean isFinished = null;
    private String dramaTitle = null;
    private IDJXWidget listWidget = null;
    private boolean loaded = false;
    private DJXDrama currentDrama = null;
    /**
     * Public and static, so every instance and any other class share one value. openDetail copies
     * it into DramaDetailActivity.enterFrom each time a drama opens.
     */
    public static DJXWidgetDramaDetailParams.DJXDramaEnterFrom enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;
    private Boolean autoPlay = false;  // Default value for autoPlay

    private UnlockType adType = UnlockType.VIDEO_AD;

    /**
     * Set in onCreateView; scheduleInit stops polling once 10 seconds have passed since this time.
     */
    private long startTime;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * the fragment, and the posted checks run there.
     */
    private Handler handler = new Handler();

    /**
     * Builds a detail config in MODE_COMMON from ShortPlayHelper's shared unlock config and
     * episode callback. That config is wrapped in draw params with ad offset 0, content and
     * channel type 1, and both the close button and the channel name hidden. The widget is then
     * created through the SDK factory.
     */
    private void initDrawWidget() {
        DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain(
                DJXDramaUnlockAdMode.MODE_COMMON,
                ShortPlayHelper.unlockConfig,
                new DramaDetailListener(ShortPlayHelper.episodeCallback, null)
        )
                .listener(null).adListener(null);

        // 配置广告 + 直接创建 Draw 控件与 Fragment（使用 MODE_COMMON）
        DJXWidgetDrawParams drawParams = DJXWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(1)
                .drawChannelType(1)
                .hideClose(true, null)
                .hideChannelName(true) // 是否隐藏频道名
                .detailConfig(detailConfig)
                // 监听器
                .listener(new DrawEventListener(null))
                .adListener(new DrawAdListener(null))
                .setEnterDelegate((context, drama, playDuration) -> {
                    // The SDK calls this delegate with a context, a drama and a play duration, and
                    // each call opens the detail screen.
                    openDetail(context,drama,playDuration);

                });

        drawWidget = DJXSdk.factory().createDraw(drawParams);
        Log.i("Drama Info", "Title: " + detailIntent);

        Log.i("dev_推荐0", "111:");
        // The child transaction runs only while the fragment is attached and the SDK returned a
        // widget that has a fragment; otherwise the widget is created but not shown.
        // commitNowAllowingStateLoss applies the change at once without throwing if state was
        // already saved. The child first takes this fragment's visibility hint.
        if (isAdded() && drawWidget != null && drawWidget.getFragment() != null) {
            drawWidget.getFragment().setUserVisibleHint(getUserVisibleHint());
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_containera, drawWidget.getFragment())
                    .commitNowAllowingStateLoss();
        }
    }


    private Intent detailIntent ;

    // 打开剧集详情页面
    private void openDetail(Context context, DJXDrama drama, int playDuration) {
        DramaDetailActivity.drama = drama;
        DramaDetailActivity.enterFrom = enterFrom;
        detailIntent = new Intent(context, DramaDetailActivity.class);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailIntent.putExtra("key_drama_play_duration", playDuration);
        context.startActivity(detailIntent);
    }

    // 等待 SDK 启动成功后再创建控件，最多等待 10 秒
    private void scheduleInit() {
        // Checks every 500 ms, the first time at 500 ms. Once the SDK has started, it creates the
        // widget and stops. Otherwise it reposts itself while under 10000 ms have passed, so about
        // 20 checks run: a failed check at 9500 ms reposts, and the one at 10000 ms or slightly
        // later stops, leaving the container empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DJXSdk.isStartSuccess()) {
                    initDrawWidget();
                } else {
                    if (System.currentTimeMillis() - startTime < 10000) {
                        handler.postDelayed(this, 500);
                    }

                }
            }
        }, 500);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once per fragment instance; later calls return the same view.
        if (JsonUtils.isNull(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_drama_detail_home, container, false);
        }
        // Starts the SDK only when it has not already started; the poll below waits for that start
        // to finish.
        if (!DJXSdk.isStartSuccess()) {
            AdSdkManager.initShortDrama(getContext());
        }
        // 开始调用时间
        startTime = System.currentTimeMillis();
        scheduleInit();


        // The buttons assume the host is MainActivity. The cast throws ClassCastException under
        // any other host, and a null activity makes the clicks throw NullPointerException.
        MainActivity activity = (MainActivity) getActivity();

        Button  btnOpenPage1 = rootView.findViewById(R.id.btn_open_page1);
        Button  btnOpenPage2 = rootView.findViewById(R.id.btn_open_page2);
        Button  btnOpenPage3 = rootView.findViewById(R.id.btn_open_page3);
        Button  btnOpenPage4 = rootView.findViewById(R.id.btn_open_page4);


        // Each button switches MainActivity to a fixed tab index: 17, 9, 19 and 7.
        btnOpenPage1.setOnClickListener(v -> activity.navigateToTab(17));
        btnOpenPage2.setOnClickListener(v -> activity.navigateToTab(9));
        btnOpenPage3.setOnClickListener(v -> activity.navigateToTab(19));
        btnOpenPage4.setOnClickListener(v -> activity.navigateToTab(7));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message on this handler, so a waiting
        // poll cannot create the widget after the view is gone.
        super.onDestroyView();
        // The wait for the SDK starts again with the next view.
        handler.removeCallbacksAndMessages(null);
    }
}
