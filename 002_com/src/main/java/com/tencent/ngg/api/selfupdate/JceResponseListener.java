/*
 * Receives the outcome of a JCE request: either a response struct, or an error code together with
 * the original request.
 */
package com.tencent.ngg.api.selfupdate;

import com.qq.taf.jce.JceStruct;

/**
 * jce请求结果回调
 */
public interface JceResponseListener {
    void onResponse(int reqId, JceStruct rsp, JceStruct transInfo);
    void onResponse(int reqId, int errorCode, JceStruct req, JceStruct transInfo);
}
