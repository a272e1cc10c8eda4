// Stand-in for the WindMill SDK's start options; the stand-in SDK reads none of them.
package com.windmill.sdk;

public class WMAdConfig {
    public static class Builder {
        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
