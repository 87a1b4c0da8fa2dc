/*
 * Interface for LAN events: availability changes, incoming requests with their command, and
 * incoming responses given together with the request.
 */
package com.tencent.nbf.basecore.api.nearbycomm;

import com.qq.taf.jce.JceStruct;

public interface ILanNetworkCallback {
    public void onNetworkStateChange(boolean isEnable);

    public void onReceiveRequest(int connectId, int requestCmd, JceStruct jce);

    public void onReceiveResponse(int connectId, int requestCmd, JceStruct request, JceStruct response);
}
