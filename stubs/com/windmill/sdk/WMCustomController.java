// Stand-in for the WindMill SDK's privacy controller: by default the SDK may use nothing.
package com.windmill.sdk;

import android.location.Location;

/**
 * Each permission check returns false and each device getter returns null unless a subclass
 * overrides it.
 */
public abstract class WMCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public Location getLocation() {
        return null;
    }
}
