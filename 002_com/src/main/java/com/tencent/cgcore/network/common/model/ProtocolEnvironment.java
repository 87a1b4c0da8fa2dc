/*
 * Lazily created singleton that assembles per-request protocol data: a fresh, empty request-head
 * object, and network info built from the current NAC result plus device network state read
 * through NetworkUtils. getProtocolNetInfo asks NACManager for its result, turns the chosen IP
 * into an int and copies the area code, domain and IP-and-port URL into a ProtocolNetInfo.
 */
package com.tencent.cgcore.network.common.model;

import com.tencent.cgcore.network.common.NetInfo;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.cgcore.network.common.nac.NACResult;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.Net;

public class ProtocolEnvironment {
    private static ProtocolEnvironment instance;

    public static synchronized ProtocolEnvironment getInstance() {
        if (instance == null) {
            instance = new ProtocolEnvironment();
        }
        return instance;
    }

    public ProtocolReqHeadInfo getProtocolReqHeadInfo() {
        return new ProtocolReqHeadInfo();
    }

    public ProtocolNetInfo getProtocolNetInfo() {
        // A null result means NACManager has no engine for the current proxy address; callers then
        // get null instead of a half-filled object.
        NACResult ipResult = NACManager.getInstance().getNacResult();
        if (null == ipResult) {
            Logger2.logError("ipResult is null");
            return null;
        }

        int nacIp = 0;
        // In domain mode the result carries no address, so the IP stays 0.
        if (ipResult.mIpDataAddress != null) {
            nacIp = NetworkUtils.stringIpToInt(ipResult.mIpDataAddress.ip);
        }
        ProtocolNetInfo protocolNetInfo = new ProtocolNetInfo();
        protocolNetInfo.areaCodeFromClient = ipResult.areaCode;
        // The int IP goes into the nacMode parameter of getNetInfo, and -1 is passed as ipType.
        protocolNetInfo.mNet = getNetInfo(nacIp, (byte) -1);
        protocolNetInfo.mDomain = ipResult.mDomain;
        protocolNetInfo.mPostUrlOrIp = ipResult.getIpAndPortUrl();
        return protocolNetInfo;
    }

    public Net getNetInfo(int nacMode, byte ipType) {
        NetInfo netInfo = NetworkUtils.getNetInfo();
        Net net = new Net();
        net.netType = netInfo.apn.getIntValue();
        net.extNetworkOperator = netInfo.networkOperator;
        net.extNetworkType = netInfo.networkType;
        net.isWap = (byte) (netInfo.isWap ? 1 : 0);
        net.nacMode = nacMode;
        net.ipType = ipType;
        net.wifiBssid = netInfo.bssid;
        net.wifiSsid = netInfo.ssid;
        return net;
    }
}
