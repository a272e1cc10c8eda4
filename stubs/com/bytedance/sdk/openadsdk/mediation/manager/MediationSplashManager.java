// Stand-in for the CSJ SDK's mediation manager of a splash ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationSplashManager {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
