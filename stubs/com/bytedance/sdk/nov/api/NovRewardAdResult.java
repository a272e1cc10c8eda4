// Stand-in for the nov SDK's reward result that the app reports after its own reward ad.
package com.bytedance.sdk.nov.api;

import java.util.Map;

public class NovRewardAdResult {
    private final boolean verified;
    private final Map<String, String> extra;

    public NovRewardAdResult(boolean verified, Map<String, String> extra) {
        this.verified = verified;
        this.extra = extra;
    }

    public boolean isVerified() {
        return verified;
    }
}
