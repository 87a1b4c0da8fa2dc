/*
 * Backend contract behind NBFDownloadLoader; the facade turns its int ids into strings by
 * concatenation, so 7 arrives as "7".
 */
package com.tencent.nbf.basecore.api.download;

public abstract class NBFDownloadLoaderBase {
    public abstract String download(String url, String downloadDir, String fileName, NBFDownloadLoaderListener listener);

    public abstract void pauseDownload(String downloadId);

    public abstract void resumeDownload(String downloadId);
}
