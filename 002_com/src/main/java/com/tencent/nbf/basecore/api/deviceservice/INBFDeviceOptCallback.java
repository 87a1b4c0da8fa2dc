package com.tencent.nbf.basecore.api.deviceservice;

/**
 * Receives the results of the asynchronous optDevice overloads.
 */
public interface INBFDeviceOptCallback {
    /**
     * 返回回调结果
     * @param errorCode 0表示成功，非0表示失败
     * @param status 预留
     * @param data 返回的结果数据
     */
    void onResult(int errorCode, int status, DeviceOptRet data);
}
