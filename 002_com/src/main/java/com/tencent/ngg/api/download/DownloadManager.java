/*
 * Creates download tasks bound to a listener, starts or cancels them with optional cleanup, and
 * lists the tasks it holds.
 */
package com.tencent.ngg.api.download;

import java.util.List;

public interface DownloadManager {
    DownloadTask createTask(String type, String url, String dir, String fileName, DownloadListener listener);

    void startTask(DownloadTask task);

    void cancelTask(DownloadTask task, boolean cleanup);

    List<DownloadTask> getTasks();
}
