package com.tencent.ngg.log.callback;

import com.qq.taf.jce.JceStruct;

/**
 * 日志SDK与日志逻辑层的callback接口
 *
 */
public interface LogCallback extends ActionCallback {

    /**
     * @param logSuperType 日志类型
     * @param logSubType   日志子类型
     * @param sendData     日志数据
     */
    void onLog(int logSuperType, int logSubType, JceStruct sendData);

}
