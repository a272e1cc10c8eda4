// Stand-in for the djx SDK's player settings: the free episodes and who unlocks the rest.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode mode;
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;
    public IDJXDrawListener listener;
    public IDJXAdListener adListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.mode = mode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(mode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig listener(IDJXDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener adListener) {
        this.adListener = adListener;
        return this;
    }
}
