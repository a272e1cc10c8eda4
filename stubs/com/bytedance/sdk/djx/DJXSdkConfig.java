// Stand-in for the djx SDK's init config.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    boolean debug;
    boolean newUser;

    public static class Builder {
        private final DJXSdkConfig config = new DJXSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder newUser(boolean newUser) {
            config.newUser = newUser;
            return this;
        }

        public DJXSdkConfig build() {
            return config;
        }
    }
}
