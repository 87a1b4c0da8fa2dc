/*
 * Success or failure of a JCE request; the failure callback also carries a request id.
 */
package com.tencent.ngg.api.permission;

import com.qq.taf.jce.JceStruct;

public interface RequestCallback {
    void onSucceed(int retCode, JceStruct request, JceStruct response);

    void onFailed(int requestId, int retCode, JceStruct request, JceStruct response);
}
