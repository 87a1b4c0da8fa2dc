package com.tencent.halley.downloader;

/**
 * Stand-in for the Halley downloader's task categories (not served by any registry); each category
 * has its own limit of tasks running at once.
 */
public enum DownloaderTaskCategory {
    Cate_DefaultMass, Cate_DefaultEase, Cate_CustomMass1, Cate_CustomMass2
}
