/*
 * Callbacks for one download's lifecycle: start or resume, progress, pause, completion, and an
 * error code.
 */
package com.tencent.ngg.api.selfupdate;

public interface DownloadListener2 {

    void onStartOrResume();

    void onProgress(long downloadedSize, long totalSize);

    void onPause();

    void onDownloadComplete();

    void onError(int errorCode);
}
