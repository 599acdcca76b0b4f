// Replacement of the smart-config library's Wi-Fi helper (not served by any registry), over WifiManager, with
// only the members HKingSmartConfig calls.
package com.xuhong.xsmartconfiglib.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class EspWifiAdmin {
    private final WifiManager wifiManager;

    public EspWifiAdmin(Context ctx) {
        wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID of the connected network without its quotes, or null when not connected. */
    public String getWifiConnectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The BSSID of the connected network, or null when not connected. */
    public String getWifiConnectedBssid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null || bssid.equals("02:00:00:00:00:00") ? null : bssid;
    }
}
