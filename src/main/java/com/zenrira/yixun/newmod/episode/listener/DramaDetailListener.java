package com.zenrira.yixun.newmod.episode.listener;

import android.app.Activity;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.newmod.episode.enums.UnlockType;
import com.zenrira.yixun.newmod.episode.view.UnlockDialog;
import com.zenrira.yixun.utils.DebugLog;

import java.util.HashMap;

/**
 * Unlocks a locked episode when the player reaches it: UnlockDialog offers a reward ad or gold,
 * and closing it goes back to the episode before. The result reaches the player through the
 * SDK's callback; a delegate, if given, hears the same calls.
 */
public class DramaDetailListener implements IDJXDramaUnlockListener {
    private final EpisodeCallback episodeCallback;
    private final IDJXDramaUnlockListener delegate;

    /** The player screen: where the dialog shows and which player to move. */
    public interface EpisodeCallback {
        Activity getActivity();

        IDJXWidget getWidget();
    }

    public DramaDetailListener(EpisodeCallback episodeCallback, IDJXDramaUnlockListener delegate) {
        this.episodeCallback = episodeCallback;
        this.delegate = delegate;
    }

    @Override
    public void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
        Activity activity = episodeCallback.getActivity();
        IDJXWidget widget = episodeCallback.getWidget();
        UnlockDialog dialog = UnlockDialog.create(activity);
        dialog.setActivity(activity);
        dialog.setListeners(v -> {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            AdApi.requestSkitsUnlock(UnlockType.VIDEO_AD, callback, drama, widget, loadingDialog);
        }, v -> AdApi.unlockDramaWithGold(callback, drama, true, widget), v -> {
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            widget.setCurrentDramaIndex(drama.index - 1);
        }).show();
        if (delegate != null) {
            delegate.showCustomAd(drama, callback);
        }
    }

    @Override
    public void unlockFlowEnd(DJXDrama drama, boolean success) {
        DebugLog.logAll("短剧解锁结束", drama, success);
        if (delegate != null) {
            delegate.unlockFlowEnd(drama, success);
        }
    }
}
