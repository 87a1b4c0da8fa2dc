package com.tencent.halley.downloader;

/**
 * Stand-in for the Halley downloader's task priority (not served by any registry).
 */
public enum DownloaderTaskPriority {
    HIGH, NORMAL
}
