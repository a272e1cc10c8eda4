// Stand-in for the dp short-video SDK's init config.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    boolean debug;
    boolean newUser;

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder newUser(boolean newUser) {
            config.newUser = newUser;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
