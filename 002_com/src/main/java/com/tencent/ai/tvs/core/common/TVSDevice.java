package com.tencent.ai.tvs.core.common;

/**
 * A device as the TVS account services know it: its product, its identity and how it is bound.
 */
public class TVSDevice {
    public String productId;
    public String deviceId;
    public String deviceOem;
    public String deviceType;
    public String deviceName;
    public String deviceSerial;
    public String serialNumber;
    public String deviceMark;
    public String deviceOemUrl;
    public String deviceOemToken;
    public String deviceExtra;
    public String businessExtra;
    public String dsn;
    public String guid;
    public String qua;
    public String imei;
    public String lc;
    public String mac;
    public String qimei;
    public long enrollTime;
    public long bindTime;
    public TVSDeviceBindType bindType;
    public String id;
    public String idExtra;
}
