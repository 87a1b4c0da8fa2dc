package com.tencent.cgcore.network.common;

/**
 * The device's network state as NetworkUtils reads it.
 */
public class NetInfo {
    public APN apn = APN.UN_DETECT;
    public String networkOperator = "";
    public int networkType;
    public boolean isWap;
    public String bssid = "";
    public String ssid = "";
}
