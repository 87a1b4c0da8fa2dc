package com.tencent.cgcore.network.report;

import com.qq.taf.jce.JceStruct;

/**
 * ClassName: LogCallback
 * ClassDesc: 请求完成回调，成功、失败
 */

public interface LogCallback {
    /**
     * 上报结果成功
     */
    public static final int LOG_CALLBACK_OK = 0;
    /**
     * 上报结果失败
     */
    public static final int LOG_CALLBACK_ERROR = -1;

    /**
     * 上报结果回调
     * @param errorCode 回调结果: 成功或失败
     * @param response 回调JCE内容
     */
    public void onReportFinish(int seq, int errorCode, JceStruct response);
}
