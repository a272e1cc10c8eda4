/*
 * Shows the SDK's draw video feed, and optionally a banner ad, inside a fragment. onCreateView
 * shows a loading dialog, inflates the root view only once and keeps it across view recreations,
 * loads the banner when the switch allows it, registers a bus listener and then starts the SDK.
 * The feed is attached from the start callback on success, straight away if the SDK has already
 * started, and again whenever a DramaRefreshEvent asks for a refresh. onDestroyView detaches the
 * feed's view and clears contentAdded so a later view can attach again. onDestroy releases the
 * widget and unregisters the bus listener.
 */
package com.zenrira.yixun.newmod.shortplay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.config.AdSdkManager;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;
import com.zenrira.yixun.newmod.shortplay.bus.BusEventListener;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaRefreshEvent;
import com.zenrira.yixun.newmod.shortplay.view.DrawVideoFullScreenActivity;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ViewRemover;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

/**
 * Hosts the SDK's draw video feed as a child fragment in video_content. A banner is shown under
 * the feed only when the banner switch is 1.
 */
public class ShortPlayFragment extends Fragment {
    private static final String TAG = DrawVideoFullScreenActivity.class.getSimpleName();
    public LoadingDialog loadingDialog;
    private View rootView;
    FrameLayout videoContainer;
    ViewGroup bannerContainer;
    private int bannerSwitch;
    private BannerAdHelper bannerAd;

    private IDPWidget drawWidget;
    private Fragment drawFragment;
    /**
     * Read and written both by callers of attachDrawFragment and by the task that method posts to
     * the UI thread.
     */
    private boolean contentAdded = false;

    @NonNull
    public static ShortPlayFragment newInstance() {
        return new ShortPlayFragment();
    }

   /**
    * contentAdded stops the feed from being added twice, since both the start callback and the
    * isStartSuccess check can reach this method. The flag is set before the task is posted, and
    * cleared again when the task finds the view gone.
    */
   private void attachDrawFragment() {
        if (!contentAdded) {
            contentAdded = true;
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getView() == null) {
                        contentAdded = false;
                        return;
                    }
                    // Each attach creates a new widget, so the one before it is released and
                    // drawWidget always holds the most recently created one.
                    if (drawWidget != null) {
                        drawWidget.destroy();
                    }
                    createDrawWidget();
                    drawFragment = drawWidget.getFragment();
                    // replace swaps out any earlier feed fragment in video_content.
                    // commitAllowingStateLoss lets the commit go ahead even after the state has
                    // been saved, and such a commit can be lost on restore.
                    getChildFragmentManager().beginTransaction().replace(R.id.video_content, drawFragment).commitAllowingStateLoss();
                }
            });
        }
    }

    private void createDrawWidget(){
        // Passed unchanged to titleTopMargin. No unit conversion is done here.
        int titleBarTextMargin =50;

        // Builds the widget with the guide shown and the close button hidden. The result
        // overwrites drawWidget, so callers must release the previous widget first.
        drawWidget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain()
                .titleTopMargin(titleBarTextMargin)
                .showGuide(true)
                .hideClose(true,null));
    }

    private long startTime = -1;
    private int maxRetries = 3;
    private int mode = 1;
    private boolean autoPlay = true;
    private boolean muted = true;
    private String defaultCodeId = "123456789";
    private String defaultIndex = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the SDK has not started yet, AdSdkManager.initVideoAds is asked to set it up before
        // the view is created.
        if (!DPSdk.isStartSuccess()){
            // SDK 还没初始化成功，通过初始化加载视频
            AdSdkManager.initVideoAds(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        DebugLog.logAll("开始渲染小视频视图");
        // A new dialog is created for each view creation. It is dismissed once the SDK start has
        // answered, or when the view is destroyed.
        loadingDialog = LoadingDialog.create(getContext());

        loadingDialog.show();
        // rootView survives onDestroyView, so the layout is inflated only the first time. Later
        // calls return the same view tree, with the feed reattached to it.
        if (JsonUtils.isNull(rootView) ){
            rootView = inflater.inflate(R.layout.fragement_short_play, container, false);
        }

        videoContainer = rootView.findViewById(R.id.video_content);
        bannerContainer = rootView.findViewById(R.id.banner_ad_container);
        // Only a banner switch of 1 loads a banner. Any other value leaves the video container's
        // margins unchanged.
        bannerSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobBanner();
        if (bannerSwitch == 1) {
            if (isAdded() && getContext() != null) {
                loadBannerAd();
            } else {
                Log.w("ShortPlayFragment", "Fragment not attached to context");
            }
        }
        // 注册事件通知
        EventBus.getInstance().register(busHandler);

        // The dialog is dismissed on the UI thread whether or not the start succeeded. Only a
        // successful start attaches the feed.
        DPSdk.start(new DPSdk.StartListener() {

            @Override
            public void onStartComplete(boolean success,String msg) {

                DebugLog.logAll("小视频SDK启动状态--"+msg);

                if (success){
                    // 初始化成功，可以加载视频
                    attachDrawFragment();
                }
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }

        });

        // Covers an SDK that had already started before this view existed, so the feed does not
        // depend on the start callback being called.
        if(DPSdk.isStartSuccess()){
            // 初始化成功，可以加载视频
            attachDrawFragment();
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }

        return rootView;
    }

    /**
     * Kept in a final field so that the same listener object is passed to both register and
     * unregister. A new method reference at each call would create a different object.
     */
    private final BusEventListener busHandler = this::onBusEvent;

    private void onBusEvent(BusEvent event) {
        if (event instanceof DramaRefreshEvent){
            DramaRefreshEvent statusEvent = (DramaRefreshEvent) event;
            // Only events with needRefresh set rebuild the feed, and each rebuild creates a new
            // widget through attachDrawFragment.
            if (statusEvent.needRefresh){
                attachDrawFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logAll("小视频内存释放");
        // drawFragment is assigned only after createDrawWidget has run, so a non-null drawFragment
        // means drawWidget is also set.
        if (drawFragment != null){
            drawWidget.destroy();
        }
        EventBus.getInstance().unregister(busHandler);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.logAll("删除小视频视图");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The feed's view is removed through ViewRemover and contentAdded is cleared, so the next
        // onCreateView on the kept rootView attaches a new widget.
        if (drawWidget != null){
            Fragment subfragment = drawWidget.getFragment();
            View view = subfragment.getView();
            ViewRemover.remove(view);
            contentAdded = false;
        }

    }

    public void loadBannerAd() {
        if (rootView != null){
            // The cast requires video_content's parent to provide margin layout params. The same
            // params object is updated again later in onAdLoadSuccess.
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
            // 初始时不设置底部边距
            layoutParams.bottomMargin =(int)(0 * getResources().getDisplayMetrics().density);
            videoContainer.setLayoutParams(layoutParams); // 提交初始状态

            bannerAd = new BannerAdHelper(getActivity(), rootView);
            WMBannerAdListener listener = new WMBannerAdListener() {
                @Override
                public void onAdLoadError(WindMillError windMillError, String s) {
                    Log.d("Dong_","-----广告加载失败------adInfo"+windMillError);
                }

                @Override
                public void onAdLoadSuccess(String s) {
                    Log.d("Dong_","----成功请求------adInfo");
                    // 必须确保Fragment仍然存活且上下文有效
                    if (isAdded() && getContext() != null) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bannerHeightDp = 50; // 示例高度
                                // Converts 50 dp to pixels. At a density of 3.0 this gives 150 px
                                // of bottom margin, which keeps the feed above the banner.
                                int bannerHeightPx = (int)(bannerHeightDp * getResources().getDisplayMetrics().density);

                                layoutParams.bottomMargin = bannerHeightPx;
                                videoContainer.setLayoutParams(layoutParams);
                                Log.d("Dong_","----成功请求------adInfo");
                            }
                        });

                    }
                }

                @Override
                public void onAdAutoRefreshFail(WindMillError windMillError, String s) {
                    Log.d("Dong_","-----广告自动刷新失败--------adInfo"+windMillError);
                }

                @Override
                public void onAdAutoRefreshed(AdInfo adInfo) {
                    Log.d("Dong_","-----广告自动刷新成功------adInfo"+adInfo);
                }

                @Override
                public void onAdShown(AdInfo adInfo) {
                    Log.d("Dong_","-----广告成功展示------adInfo"+adInfo);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    Log.d("Dong_","-----广告被点击------adInfo"+adInfo);
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    Log.d("Dong_拉起广告","-----广告被关闭------adInfo"+adInfo);
                    // 清除广告容器（必须在UI线程执行）
                    if (bannerContainer != null) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerContainer.removeAllViews();
                            }
                        });
                    }
                }
            };
            // videoContainer is passed together with the listener, and the listener's success path
            // changes that container's bottom margin.
            bannerAd.loadBannerWithListener(listener,videoContainer);
        }else{
            // Reached when rootView is still null, which means onCreateView has not inflated the
            // layout yet.
            Log.e(TAG,"请求错误");
        }

    }

}
