package com.tencent.nbf.basecore.api.deviceservice;

/**
 * Added and removed through NBFDeviceService.registerObserver and unregisterObserver.
 */
public interface IObserver {
    /**
     * 返回事件结果
     * @param data 返回的事件信息
     */
    public void onDeviceOptEvent(DeviceOptRet data);
}
