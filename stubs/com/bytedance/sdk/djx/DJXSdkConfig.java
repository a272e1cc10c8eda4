// Stand-in for the djx SDK's init config.
package com.bytedance.sdk.djx;

/**
 * Every Builder setter drops its value here, unlike the SDK's builder.
 */
public class DJXSdkConfig {
    public static class Builder {
        private final DJXSdkConfig config = new DJXSdkConfig();

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public DJXSdkConfig build() {
            return config;
        }
    }
}
