// Stand-in for the dp short-video SDK's init config.
package com.bytedance.sdk.dp;

/**
 * Every Builder setter drops its value here, unlike the SDK's builder.
 */
public class DPSdkConfig {
    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
