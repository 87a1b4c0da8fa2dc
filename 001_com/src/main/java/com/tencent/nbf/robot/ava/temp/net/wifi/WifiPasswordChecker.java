package com.tencent.nbf.robot.ava.temp.net.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Whether the Wi-Fi the phone is on asks for a password: its scan result advertises WEP, WPA
 * (WPA2, WPA3 "SAE") or enterprise (EAP) security. A network missing from the scan results is taken
 * as secured, so the password field is offered.
 */
public class WifiPasswordChecker {
    private final Context context;

    public WifiPasswordChecker(Context context) {
        this.context = context;
    }

    public boolean isPasswordRequired() {
        WifiScanner scanner = new WifiScanner(context);
        String ssid = scanner.getCurrentSsid();
        WifiManager wifiManager = scanner.wifiManager;
        List<ScanResult> results = wifiManager.getScanResults();
        if (ssid != null && results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    String cap = result.capabilities == null ? "" : result.capabilities.toUpperCase();
                    return cap.contains("WEP") || cap.contains("WPA") || cap.contains("SAE") || cap.contains("EAP");
                }
            }
        }
        return true;
    }
}
