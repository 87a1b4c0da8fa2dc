package com.tencent.beacon.event.open;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Beacon SDK's reporter (not served by any registry): keeps the device fields
 * and the start parameters; nothing is uploaded.
 */
public final class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private final Map<String, String> deviceInfo = new HashMap<>();
    private String appKey;
    private BeaconConfig config;
    private boolean logAble;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.config = config;
    }

    public synchronized boolean isStarted() {
        return config != null;
    }

    public synchronized String getDeviceInfo(String key) {
        return deviceInfo.get(key);
    }

    private synchronized void put(String key, String value) {
        deviceInfo.put(key, value);
    }

    public void setAppVersion(String v) { put("appVersion", v); }
    public void setModel(String v) { put("model", v); }
    public void setAndroidID(String v) { put("androidId", v); }
    public void setImei(String v) { put("imei", v); }
    public void setImei2(String v) { put("imei2", v); }
    public void setImsi(String v) { put("imsi", v); }
    public void setMeid(String v) { put("meid", v); }
    public void setMac(String v) { put("mac", v); }
    public void setWifiMacAddress(String v) { put("wifiMac", v); }
    public void setWifiSSID(String v) { put("wifiSsid", v); }
    public void setOAID(String v) { put("oaid", v); }

    public void setLogAble(boolean able) {
        logAble = able;
    }
}
