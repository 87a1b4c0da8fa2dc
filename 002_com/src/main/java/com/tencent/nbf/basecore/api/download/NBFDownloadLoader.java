/*
 * Static facade over a download backend obtained at runtime through NBFModules. Each call first
 * makes sure the backend is loaded. If none is available, it logs an error and does nothing, and
 * download returns an empty string.
 */
package com.tencent.nbf.basecore.api.download;

import android.support.annotation.NonNull;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFDownloadLoader {
    public static final String TAG = "NBFDownloadLoader";

    static private NBFDownloadLoaderBase mDownloaderLoaderStub = null;

    /**
     * Runs the lookup only while the field is still null, then keeps the result in the static
     * field so later calls skip it; a failed lookup is tried again on the next call.
     */
    static private boolean check() {
        if (mDownloaderLoaderStub == null) {
            String targetName = String.format("com.tencent.nbf.pluginframework.core.%sNBFDownloadLoaderStub", "");
            mDownloaderLoaderStub = NBFModules.getInstance().getChannelInstance(NBFDownloadLoaderBase.class, targetName);
        }
        if (mDownloaderLoaderStub == null) {
            NBFLog.e(TAG, "NBFDownloadLoaderBase is null");
            return false;
        }
        return true;
    }

    public static String download(String url, String downloadDir, String fileName, @NonNull NBFDownloadLoaderListener listener) {
        if (check()) {
            return mDownloaderLoaderStub.download(url, downloadDir, fileName, listener);
        } else {
            return "";
        }
    }

    public static void pauseDownload(int downloadId) {
        if (check()) {
            mDownloaderLoaderStub.pauseDownload("" + downloadId);
        }
    }

    public static void resumeDownload(int downloadId) {
        if (check()) {
            mDownloaderLoaderStub.resumeDownload("" + downloadId);
        }
    }
}
