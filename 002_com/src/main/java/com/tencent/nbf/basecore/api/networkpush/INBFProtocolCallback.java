package com.tencent.nbf.basecore.api.networkpush;

/**
 * Only success is reported through this interface; it has no failure callback.
 */
public interface INBFProtocolCallback {
    /**
     * @note 网络协议请求结果回调
     * @param cmd 协议的收包cmd字
     * @param subCmd 协议的收包子cmd
     * @param bodyBuff 二进制的收包包体
     */
    void onSuccess(int cmd, int subCmd, byte[] bodyBuff);
}
