// Stand-in for the WindMill SDK's banner request.
package com.windmill.sdk.banner;

import java.util.Map;

public class WMBannerAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }
}
