/*
 * Reports whether any network on the device uses VPN transport. It uses the capabilities API on
 * Android 6.0 and newer and the TYPE_VPN lookup on older versions. A null ConnectivityManager
 * counts as no VPN.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    // Checks whether a VPN network is active
    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For Android 6.0 (API 23) and above
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            return true; // VPN is active
                        }
                    }
                }
            } else {
                // For versions older than Android 6.0
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true; // VPN is connected
                }
            }
        }
        return false; // No VPN
    }
}
