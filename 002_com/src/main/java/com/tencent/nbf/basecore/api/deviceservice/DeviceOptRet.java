/*
 * Result of a device operation, returned by the synchronous optDevice calls and passed to
 * INBFDeviceOptCallback and IObserver. The four-argument constructor leaves eventType null. The
 * no-argument constructor leaves every field at its default value.
 */
package com.tencent.nbf.basecore.api.deviceservice;

import java.util.Map;

public class DeviceOptRet {
    // 错误码
    public int errorCode;
    // 错误信息
    public String errorMsg;
    // 音箱返回数据
    public byte[] deviceData;
    public NBFDeviceServiceBase.DeviceEventType eventType;
    // 回调携带参数
    public Map<String, String> callbackParam;

    public DeviceOptRet(int errorCode, String errorMsg, byte[] deviceData, Map<String, String> callbackParam) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.deviceData = deviceData;
        this.callbackParam = callbackParam;
    }

    public DeviceOptRet() {

    }

    /**
     * deviceData is not included in the output, so the byte contents never appear in the string.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DeviceOptRet{")
                .append("errorCode=")
                .append(errorCode)
                .append(", errorMsg='")
                .append(errorMsg)
                .append('\'')
                .append(", eventType=")
                .append(eventType)
                .append(", callbackParam=")
                .append(callbackParam)
                .append('}');
        return builder.toString();
    }
}
