package com.tencent.ngg.log;

/**
 * 网络相关状态
 */
public class NetworkState {
    /**
     * Defaults describe an undetected network: no APN, subtype -1, unavailable and no proxy.
     */
    public APN apn = APN.UN_DETECT;//No apn(network type)
    public String extraInfo = "";
    public int subtype = -1;//No apn(network subtype)
    public boolean available = false;
    public String apnProxy = "";//当前rap的代理
    public String apnProxyPort = "";//当前rap的代理端口号
}
