/*
 * Gives two buttons that drive the KsAdSDK by hand: btn2 sets up and starts the SDK, and btn3 asks
 * for a reward video. initSdk passes an SdkConfig with debug mode and notifications on, plus a
 * start callback that logs the result and toasts only on success, and then calls KsAdSDK.start.
 * loadRewardAd requests reward videos for a scene built from a fixed id, and only errors get a
 * response, a toast with the SDK's message. Neither button checks any state, so each press sends a
 * new init or load request.
 */
package com.zenrira.yixun.newmod.ks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.ToastHelper;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class KsFragment extends Fragment {

    /**
     * SDK初始化
     */
    private void initSdk() {
        // The fragment's current context is handed to the SDK, so this runs only from a button
        // press while the view exists.
        KsAdSDK.init(getContext(), new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("示例应用")
                .showNotification(true)
                .debug(true)

                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Success is both logged and shown as a toast; the failure branch below
                        // only logs.
                        DebugLog.logAll("快手SDK启动成功");
                        ToastHelper.create(getContext(), "快手SDK启动成功").showToast();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The failure code and message the SDK passes in are not used; only a
                        // fixed text is logged.
                        DebugLog.logAll("快手SDK启动失败");
                    }

                })
                .build());

        //init后启动sdk
        KsAdSDK.start();
    }
    //加载奖励广告
    private void loadRewardAd(){
        //加载广告
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(18891000648L).build(), new KsLoadManager.RewardVideoAdListener() {
            // The SDK's error message is shown to the user unchanged.
            @Override
            public void onError(int code, String msg) {
                ToastHelper.create(getContext(), msg).showToast();
            }

            // The result list is left unread here, so loaded ads are not kept or shown.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                //广告加载成功回调
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.ks_fragment, container, false);

        // 初始化快手
        Button initSdkButton = view.findViewById(R.id.btn2);
        // Each tap runs initSdk again, which calls init and then start.
        initSdkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSdk();
            }
        });
        // 加载广告
        Button loadAdButton = view.findViewById(R.id.btn3);
        // Each tap sends a new reward-video request for the same scene.
        loadAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardAd();
            }
        });

        return view;
    }
}
