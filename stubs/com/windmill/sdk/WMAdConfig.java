// Stand-in for the WindMill SDK's start options: it holds the privacy controller.
package com.windmill.sdk;

public class WMAdConfig {
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController controller) {
            customController = controller;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
