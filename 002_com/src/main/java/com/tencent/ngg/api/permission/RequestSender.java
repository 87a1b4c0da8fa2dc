/*
 * Sends a JCE request and reports its outcome to a RequestCallback.
 */
package com.tencent.ngg.api.permission;

import com.qq.taf.jce.JceStruct;

public interface RequestSender {
    int sendRequest(JceStruct request, RequestCallback callback);
}
