/*
 * Static facade over a single UpdateBase implementation that ServiceLocator finds by class name.
 * init must run first: it stores the implementation in a static field and hands it the request
 * sender and downloader. Every other method checks that field first. When no implementation was
 * found, the method logs an error and returns a neutral value: nothing, an empty string, false or
 * null.
 */
package com.tencent.ngg.api.selfupdate;

import android.app.Activity;
import android.content.Context;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.update.UpdateBase;
import com.tencent.ngg.utils.Logger2;

public class SelfUpdateManager {

    /**
     * Shared by all the static methods; if the lookup in init returns null it stays null, and
     * every later call takes its fallback path.
     */
    private static UpdateBase impl;

    public SelfUpdateManager() {
    }

    /**
     * Because this check runs on each facade call, every call made before a successful init logs
     * the error text once.
     */
    private static boolean isInitialized() {
        if(impl == null){
            Logger2.logError("--------------------------------------------\n" +
                    "please initialize with \n" +
                    "NggSelfUpdate.init(xxx);\n" +
                    "first!" +
                    "--------------------------------------------\n");
        }
        return impl != null;
    }

    /**
     * 初始化
     * @param jceRequestSender
     * @param downloader
     * @param ctx
     */
    public static void init(JceRequestSender jceRequestSender, Downloader2 downloader, Context ctx) {
        if (impl == null) {
            // Formatting with an empty argument gives the class name
            // com.tencent.ngg.selfupdate.SelfUpdateImpl.
            String className = String.format("com.tencent.ngg.selfupdate.%sSelfUpdateImpl", "");
            impl = ServiceLocator.getInstance(ctx).getService(UpdateBase.class, className);
        }
        // This runs on every init call, even when the implementation already existed, so calling
        // init again passes a new sender and downloader to the same implementation.
        if (impl != null) {
            impl.downloadUpdate(jceRequestSender, downloader);
        }

    }

    /**
     * 检查更新
     *
     * @param updateCheckListener
     */
    public static void checkUpdate(int firstRequest ,UpdateCheckListener updateCheckListener) {
        if (isInitialized()) {
            impl.onUpdateEvent(firstRequest ,updateCheckListener);
        }
    }

    /**
     * 取消检查更新
     */
    public static void cancelUpdate() {
        if (isInitialized()) {
            impl.cancelUpdate();
        }
    }

    /**
     * 开始下载
     */
    public static String startDownload(DownloadListener2 listener) {
        if (isInitialized()) {
            // Returns the implementation's string, or an empty string from the line below when
            // init has found no implementation.
            return impl.getUpdateUrl(listener);
        }
        return "";
    }

    /**
     * 安装更新
     */
    public static boolean installUpdate(Activity activity) {
        if (isInitialized()) {
            return impl.showUpdateDialog(activity);
        }
        return false;
    }

    /**
     * 获取版本信息
     */
    public static SelfUpdateInfo getUpdateInfo() {
        if (isInitialized()) {
            return impl.getUpdateInfo();
        }
        return null;
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (isInitialized()) {
            // stops a running download; the implementation holds nothing else
            impl.cancelUpdate();
        }
    }


}
