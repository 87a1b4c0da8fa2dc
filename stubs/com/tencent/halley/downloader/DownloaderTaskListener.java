package com.tencent.halley.downloader;

/**
 * Stand-in for the Halley downloader's listener (not served by any registry). Subloop calls come on
 * the download thread, Mainloop calls on the main thread.
 */
public interface DownloaderTaskListener {
    void onTaskPendingMainloop(DownloaderTask task);

    void onTaskStartedMainloop(DownloaderTask task);

    void onTaskStartedSubloop(DownloaderTask task);

    void onTaskDetectedMainloop(DownloaderTask task);

    void onTaskDetectedSubloop(DownloaderTask task);

    void onTaskReceivedMainloop(DownloaderTask task);

    void onTaskReceivedSubloop(DownloaderTask task);

    void onTaskPausedMainloop(DownloaderTask task);

    void onTaskPausedSubloop(DownloaderTask task);

    void onTaskFailedMainloop(DownloaderTask task);

    void onTaskFailedSubloop(DownloaderTask task);

    void onTaskCompletedMainloop(DownloaderTask task);

    void onTaskCompletedSubloop(DownloaderTask task);
}
