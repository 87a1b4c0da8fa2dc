/*
 * Receives connection state changes and incoming requests or responses, each tagged with a request
 * code and flag.
 */
package com.tencent.ngg.api.lan;

import com.qq.taf.jce.JceStruct;

public interface NetworkCallback {
    void onNetworkStateChange(boolean isConnected);

    void onReceiveRequest(int requestCode, int flag, JceStruct requestData);

    void onReceiveResponse(int requestCode, int flag, JceStruct requestData, JceStruct responseData);
}
