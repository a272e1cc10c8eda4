// Stand-in for the djx SDK's feed ad listener. The stand-in feed holds no ads, so it is never told
// of one.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXAdListener {
    public void onDJXAdShow(Map<String, Object> info) {
    }
}
