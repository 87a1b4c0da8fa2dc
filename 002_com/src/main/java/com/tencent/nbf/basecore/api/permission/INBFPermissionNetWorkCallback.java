package com.tencent.nbf.basecore.api.permission;

import com.qq.taf.jce.JceStruct;

/**
 * Both outcomes carry the original request body; a failure still passes a response body alongside
 * the error code.
 */
public interface INBFPermissionNetWorkCallback {


    /**
     * @param requestId 消息来源id
     * @param reqBody   请求body
     * @param rspBody   回复body
     */
    public void onSucceed(int requestId, JceStruct reqBody, JceStruct rspBody);

    /**
     * @param requestId 消息来源id
     * @param errCode   错误码
     * @param reqBody   请求body
     * @param rspBody   回复body
     */
    public void onFailed(int requestId, int errCode, JceStruct reqBody, JceStruct rspBody);


}
