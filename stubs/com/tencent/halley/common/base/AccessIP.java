package com.tencent.halley.common.base;

/**
 * Stand-in for the Halley SDK's access address (not served by any registry).
 */
public class AccessIP {
    private String ip;
    private int port;
    private byte ipType;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public byte getIpType() { return ipType; }
    public void setIpType(byte ipType) { this.ipType = ipType; }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
