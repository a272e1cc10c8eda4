// Stand-in for the djx SDK's unlock listener: the player asks the app to unlock a locked episode
// with its own ad or payment, and the app answers through the callback.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
    /** The drama's index is the locked episode. */
    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    void unlockFlowEnd(DJXDrama drama, boolean success);

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);
    }
}
