/*
 * Sends a JCE request and returns an int. Success or failure is reported through its nested
 * callback, which receives both structs.
 */
package com.tencent.ngg.api.stat;

import com.qq.taf.jce.JceStruct;

public interface NetworkStrategy {

    int sendRequest(JceStruct request, RequestCallback callback);

    interface RequestCallback {
        void onSucceed(int retCode, JceStruct request, JceStruct response);

        void onFailed(int requestId, int retCode, JceStruct request, JceStruct response);
    }
}
