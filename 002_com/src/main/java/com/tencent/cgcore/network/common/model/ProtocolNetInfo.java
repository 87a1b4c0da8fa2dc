/*
 * Holds the network details that ProtocolEnvironment.getProtocolNetInfo copies from the NAC
 * result.
 */
package com.tencent.cgcore.network.common.model;

import com.tencent.ngg.wupdata.jce.Net;

public class ProtocolNetInfo {
    public String mPostUrlOrIp;
    public String mDomain;
    public long areaCodeFromClient;
    public Net mNet;
}
