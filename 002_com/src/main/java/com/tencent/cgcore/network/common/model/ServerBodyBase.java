/*
 * Plain holder for server time, area code and device id.
 */
package com.tencent.cgcore.network.common.model;

public class ServerBodyBase {
    public long svrTimestamp = 0;

    public long areacode = 0;

    public String deviceId;
}
