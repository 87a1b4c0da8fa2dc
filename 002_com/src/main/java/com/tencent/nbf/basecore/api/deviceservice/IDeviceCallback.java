package com.tencent.nbf.basecore.api.deviceservice;

/**
 * Receives the results of NBFDeviceService.setMainDevice and unBindDevice.
 */
public interface IDeviceCallback {
    /**
     * 通用设置回调接口，如：设置/解绑主音箱结果回调
     * @param errorCode 0表示成功，非0表示失败
     * @param subcode 预留
     * @param msg 预留
     */
    public void onResult(int errorCode, int subcode, String msg);
}
