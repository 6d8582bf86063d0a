// Stand-in for the camera SDK's Wifi helper (com.sosocam.util), which no registry serves. It reads
// the connected network's name from Android's WifiManager.
package com.sosocam.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class Wifi {
    private static WifiManager wifi_manager;

    public static void init(Context context) {
        wifi_manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID as Android gives it: in quotes when it is valid UTF-8 text. */
    public static String get_9_ssid() {
        WifiInfo info = wifi_manager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }
}
