/*
 * Lifecycle callbacks for one download, each keyed by the task uuid, from start through progress
 * to pause, failure or completion with the file path.
 */
package com.tencent.ngg.api.download;

public interface DownloadListener {
    void onStart(String uuid);

    void onReceived(String uuid, long size, long total, double downloaded);

    void onDetected(String uuid, long total);

    void onFailed(String uuid, int errCode, String errMessage);

    void onPaused(String uuid);

    void onCompleted(String path, String uuid);
}
