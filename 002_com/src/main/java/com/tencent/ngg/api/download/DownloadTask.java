/*
 * Handle for one download that can be started, paused and queried for its URL.
 */
package com.tencent.ngg.api.download;

public interface DownloadTask {
    void start();

    // 暂停执行
    void pause();

    // 获取请求地址
    String getUrl();
}
