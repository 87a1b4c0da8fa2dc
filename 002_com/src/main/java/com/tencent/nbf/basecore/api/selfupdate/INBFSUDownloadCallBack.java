/*
 * Callbacks that a caller passes to NBFSelfUpdate.startDownloadUpdate to hear about download
 * progress, state changes, completion and errors.
 */
package com.tencent.nbf.basecore.api.selfupdate;

public interface INBFSUDownloadCallBack {

    /**
     * @param downloadTotalSize 已下载数据量
     * @param fileSize          文件实际大小
     */
    void onProgress(long downloadTotalSize, long fileSize);

    void onStartOrResume();

    void onPause();

    void onCancel();

    void onDownloadComplete();

    void onError(int errorType);
}
