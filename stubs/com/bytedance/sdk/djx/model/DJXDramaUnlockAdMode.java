// Stand-in for the djx SDK's unlock ad mode.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON
}
