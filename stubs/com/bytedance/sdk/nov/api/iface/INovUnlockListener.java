// Stand-in for the nov SDK's unlock listener: the reader asks the app to show its own reward ad
// for a locked chapter and is told the result through the callback.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {
    void onShowCustomAd(CustomAdCallback callback);

    void onUnlockStart(NovStory story, NovPage page);

    void onUnlockEnd(boolean success, UnlockErrorStatus status, NovStory story, NovPage page);

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(NovRewardAdResult result);
    }

    enum UnlockErrorStatus {
        REWARD_NOT_VERIFIED
    }
}
