package com.tencent.nbf.basecore.api.selfupdate;

/**
 * Receives the outcome of a NBFSelfUpdate.checkUpdate call made with this callback.
 */
public interface INBFCheckSUCallback {
    /**
     * 发现新版本
     *
     * @param info 升级内容
     */
    void hasUpdate(NBFSelfUpdateInfo info);

    /**
     * 检查更新失败
     *
     * @param errorCode 失败原因
     */
    void checkFail(int errorCode);
}
