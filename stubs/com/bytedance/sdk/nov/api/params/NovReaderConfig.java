// Stand-in for the nov SDK's reader settings.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public class NovReaderConfig {
    public enum NovRewardAdMode {
        MODE_CUSTOM
    }

    public enum NovPageTurnMode {
        TURN_LEFT_RIGHT_SIMULATE
    }

    public NovRewardAdMode rewardAdMode;
    public INovUnlockListener unlockListener;

    public void setRewardAdMode(NovRewardAdMode mode) {
        rewardAdMode = mode;
    }

    /**
     * Ignores the mode; the real reader turns pages by it.
     */
    public void setDefaultPageTurnMode(NovPageTurnMode mode) {
    }

    public void setUnlockListener(INovUnlockListener listener) {
        unlockListener = listener;
    }
}
