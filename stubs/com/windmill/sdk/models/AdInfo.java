// Stand-in for the WindMill SDK's description of one served ad.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {
    private final String placementId;
    private final String userId;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId, String userId) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The network name here and the "0" eCPM below are fixed in this stub, whereas the SDK reports
     * the values of the network that served the ad.
     */
    public String getNetworkName() {
        return "sigmob";
    }

    public String geteCPM() {
        return "0";
    }

    public String getLoadId() {
        return loadId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", userId=" + userId + ", loadId=" + loadId + "}";
    }
}
