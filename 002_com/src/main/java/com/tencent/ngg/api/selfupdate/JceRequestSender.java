/*
 * Sends a JCE request struct and reports its result to a listener.
 */
package com.tencent.ngg.api.selfupdate;

import com.qq.taf.jce.JceStruct;

/**
 * jce请求发送
 */
public interface JceRequestSender {

    int sendRequest(JceStruct req, JceResponseListener listener);
    int getVersionType();
}
