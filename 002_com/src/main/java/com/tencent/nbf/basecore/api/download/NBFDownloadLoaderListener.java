/*
 * Download lifecycle callbacks; onProgress reports bytes received so far against the total.
 */
package com.tencent.nbf.basecore.api.download;

public interface NBFDownloadLoaderListener {
    void onPause();

    void onStartOrResume();

    void onProgress(long soFarBytes, long totalBytes);

    void onError();

    void onCancel();

    void onDownloadComplete();
}
