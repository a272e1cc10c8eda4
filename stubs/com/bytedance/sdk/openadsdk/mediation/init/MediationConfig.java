// Stand-in for the CSJ SDK's mediation config.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        /**
         * Drops the segment the real config carries.
         */
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
