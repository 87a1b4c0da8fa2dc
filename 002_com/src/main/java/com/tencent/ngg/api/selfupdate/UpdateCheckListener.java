package com.tencent.ngg.api.selfupdate;

/**
 * 更新检查结果回调
 */
public interface UpdateCheckListener {
    //有新版本
    void hasUpdate(SelfUpdateInfo updateInfo);
    //检查失败
    void checkFail(int errorCode);
}
