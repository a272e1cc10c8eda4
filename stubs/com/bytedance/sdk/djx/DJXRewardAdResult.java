// Stand-in for the djx SDK's reward result that the app reports after its own reward ad.
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {
    private final boolean verified;
    private final Map<String, Object> extra;

    public DJXRewardAdResult(boolean verified, Map<String, Object> extra) {
        this.verified = verified;
        this.extra = extra;
    }

    public boolean isVerified() {
        return verified;
    }
}
