// Stand-in for the nov novel SDK's init config.
package com.bytedance.sdk.nov.api;

public class NovSdkConfig {
    public static class Builder {
        private final NovSdkConfig config = new NovSdkConfig();

        public Builder debug(boolean debug) {
            return this;
        }

        public NovSdkConfig build() {
            return config;
        }
    }
}
