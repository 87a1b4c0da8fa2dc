/*
 * Sends a JCE request struct and returns an int. The outcome goes to a nested callback that
 * receives both the request and response structs.
 */
package com.tencent.ngg.api.download;

import com.qq.taf.jce.JceStruct;

public interface RequestSender {
    int sendRequest2(JceStruct request, RequestCallback callback);

    interface RequestCallback {
        void onSucceed(int retCode, JceStruct request, JceStruct response);

        void onFailed(int requestId, int retCode, JceStruct request, JceStruct response);
    }
}
