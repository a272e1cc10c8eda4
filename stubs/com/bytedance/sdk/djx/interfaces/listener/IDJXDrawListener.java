// Stand-in for the djx SDK's feed listener: told which drama the feed shows.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

public abstract class IDJXDrawListener {
    public void onDJXPageChange(int position, DJXDrama drama) {
    }
}
