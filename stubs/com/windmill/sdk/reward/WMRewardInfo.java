// Stand-in for the WindMill SDK's reward result: whether the reward is granted, with the
// transaction ids the app forwards to its server.
package com.windmill.sdk.reward;

import java.util.UUID;

public class WMRewardInfo {
    private final boolean reward;
    private final String transId = UUID.randomUUID().toString();
    private final String thirdTransId = UUID.randomUUID().toString();

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }

    public String getTrans_id() {
        return transId;
    }

    public String getThird_trans_id() {
        return thirdTransId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + reward + ", trans_id=" + transId + ", third_trans_id=" + thirdTransId + "}";
    }
}
