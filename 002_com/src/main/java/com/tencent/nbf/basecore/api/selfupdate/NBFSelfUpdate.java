/*
 * Static front for self-update. Each public method first makes sure an NBFSelfUpdateBase
 * implementation has been obtained from NBFModules, then forwards the call to it unchanged. The
 * implementation is looked up lazily and kept in one static field that all methods share. When no
 * implementation can be obtained, calls quietly do nothing or return a fallback value.
 */
package com.tencent.nbf.basecore.api.selfupdate;

import android.app.Activity;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFSelfUpdate {
    public static final String TAG = "NBFSelfUpdate";
    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried, and logged again, on the
     * next call.
     */
    private static NBFSelfUpdateBase mSelfUpdateImpl;

    private static boolean initSelfUpdate() {
        if (mSelfUpdateImpl == null) {
            String targetClassName = String.format("com.tencent.nbf.pluginframework.core.%sNBFSelfUpdateStub", "");
            mSelfUpdateImpl = (NBFSelfUpdateBase) NBFModules.getInstance().getChannelInstance(NBFSelfUpdateBase.class, targetClassName);
            if (mSelfUpdateImpl == null) {
                NBFLog.e(TAG, "NBFNBFSelfUpdateBase init fail...");
                return false;
            }
        }
        return true;
    }

    /**
     * 检查更新信息
     *
     * @param currentType 当前类型
     */
    public static void checkUpdate(int currentType, INBFCheckSUCallback callback) {
        if (initSelfUpdate()) {
            mSelfUpdateImpl.checkUpdate(currentType, callback);
        }
    }

    /**
     * 检查更新信息
     */
    public static void checkUpdate() {
        if (initSelfUpdate()) {
            mSelfUpdateImpl.checkUpdate();
        }
    }

    /**
     * 开始下载升级文件
     */
    public static String startDownloadUpdate(INBFSUDownloadCallBack downloadCallback) {
        if (initSelfUpdate()) {
            return mSelfUpdateImpl.startDownloadUpdate(downloadCallback);
        }
        // Returned only when no implementation could be obtained.
        return "";
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Activity activity) {
        if (initSelfUpdate()) {
            return mSelfUpdateImpl.installApk(activity);
        }
        return false;
    }

    /**
     * 停止下载升级文件
     */
    public static void stopDownload() {
        if (initSelfUpdate()) {
            mSelfUpdateImpl.stopDownload();
        }
    }

    /**
     * 获取本地升级信息
     *
     * @return 返回本地升级文件信息
     */
    public static NBFSelfUpdateInfo getLocalUpdateInfo() {
        if (initSelfUpdate()) {
            return mSelfUpdateImpl.getCurrentUpdateInfo();
        }
        // Callers get null both here and whenever the implementation itself returns null, so they
        // must check for it.
        return null;
    }

}
