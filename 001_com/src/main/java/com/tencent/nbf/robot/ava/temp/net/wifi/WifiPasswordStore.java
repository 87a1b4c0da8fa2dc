package com.tencent.nbf.robot.ava.temp.net.wifi;

import com.tencent.nbf.basecore.api.settings.NBFSettings;

/**
 * The Wi-Fi passwords the user typed during setup, kept under the network's SSID (the same key the
 * standard Wi-Fi screen keeps them under), so the next setup on that network is filled in.
 */
public class WifiPasswordStore {

    /** The saved password, or "" when none was saved for this SSID. */
    public static String getPassword(String ssid) {
        return NBFSettings.getString(ssid, "");
    }

    public static void savePassword(String ssid, String password) {
        NBFSettings.set(ssid, password);
    }
}
