/*
 * Shows the drama set in the static field drama in the drama SDK's detail widget, hosted as a
 * fragment in drama_container. The caller must set drama, and enterFrom if wanted, before starting
 * the screen. onCreate registers the screen as ShortPlayHelper.episodeCallback before building the
 * DramaDetailListener, because the listener is built from that field. onDestroy clears the field
 * only while it still points here, so a screen that registered later keeps its place.
 */
package com.zenrira.yixun.newmod.episode.active;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.newmod.episode.listener.DramaDetailListener;
import com.zenrira.yixun.newmod.shortplay.ShortPlayHelper;
import com.yxrj.meilixiangc.R;

/**
 * Plays the drama handed over in the static fields in the drama SDK's player. Locked episodes
 * unlock through DramaDetailListener, by reward ad or by gold at the price the server gives for
 * this drama.
 */
public class DramaDetailActivity extends AppCompatActivity implements DramaDetailListener.EpisodeCallback {
    /**
     * Read once in onCreate, both for AdApi.fetchShortVideo and for the widget's parameters.
     */
    public static DJXDrama drama;
    public static DJXWidgetDramaDetailParams.DJXDramaEnterFrom enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;
    private IDJXWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_detail);
        CommonUtils.bindBackButton(this);
        ShortPlayHelper.episodeCallback = this;
        AdApi.fetchShortVideo(drama);
        DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON,
                ShortPlayHelper.unlockConfig, new DramaDetailListener(ShortPlayHelper.episodeCallback, null));
        widget = DJXSdk.factory().createDramaDetail(DJXWidgetDramaDetailParams.obtain(drama, enterFrom, detailConfig));
        // commitNowAllowingStateLoss attaches the player fragment before onCreate returns and does
        // not throw if the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drama_container, widget.getFragment())
                .commitNowAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public IDJXWidget getWidget() {
        return widget;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared by identity, so a second DramaDetailActivity that registered after this one is
        // not cleared.
        if (ShortPlayHelper.episodeCallback == this) {
            ShortPlayHelper.episodeCallback = null;
        }
        // Frees the player; widget was assigned in onCreate.
        widget.destroy();
    }
}
