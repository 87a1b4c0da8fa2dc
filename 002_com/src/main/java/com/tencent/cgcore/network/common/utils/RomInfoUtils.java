package com.tencent.cgcore.network.common.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads ROM-level device details.
 */
public class RomInfoUtils {
    /** The wlan0 hardware address as "aa:bb:..", or "" when it can't be read. */
    public static String getHardwareAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list
        }
        return "";
    }
}
