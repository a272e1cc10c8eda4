// Stand-in for the djx SDK's player settings: the free episodes and who unlocks the rest.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

public class DJXDramaDetailConfig {
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;

    private DJXDramaDetailConfig(int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(freeSet, unlockListener);
    }

    /**
     * This setter and adListener drop their listener here, so it never gets the callbacks the SDK
     * would make.
     */
    public DJXDramaDetailConfig listener(IDJXDrawListener listener) {
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener adListener) {
        return this;
    }
}
