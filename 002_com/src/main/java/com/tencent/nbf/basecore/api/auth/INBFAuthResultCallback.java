package com.tencent.nbf.basecore.api.auth;

/**
 * 返回结果接口
 */
public interface INBFAuthResultCallback {

    /**
     * 返回结果
     * @param platform 平台
     * @param ret 结果码
     * @param msg 错误信息
     */
    void onResult(int platform, int ret, String msg);
}
