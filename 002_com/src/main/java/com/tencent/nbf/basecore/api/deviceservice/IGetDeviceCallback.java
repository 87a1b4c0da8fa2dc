package com.tencent.nbf.basecore.api.deviceservice;

import com.tencent.nbf.basecore.jce.UserDeviceInfo;

/**
 * Receives the results of the callback forms of NBFDeviceService.getAllDevice.
 */
public interface IGetDeviceCallback {
    /**
     * 返回获取设备列表的结果
     * @param errorCode 0表示成功，非0表示失败
     * @param obj 返回的设备列表数据
     */
    public void onSucceed(int errorCode, UserDeviceInfo obj);

    /**
     * 调用失败回调，当请求的参数不正确时候回调
     * @param errorCode 错误码
     * @param subcode 预留
     */
    public void onFailed(int errorCode, int subcode);
}
