/*
 * Sends a JceStruct request and reports the result through INBFPermissionNetWorkCallback.
 */
package com.tencent.nbf.basecore.api.permission;

import com.qq.taf.jce.JceStruct;

public interface INBFPermissionNetWorkEngine {
    public int sendRequest(JceStruct reqBody, INBFPermissionNetWorkCallback callback);
}
