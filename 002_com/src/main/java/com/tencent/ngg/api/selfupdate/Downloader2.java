package com.tencent.ngg.api.selfupdate;

/**
 * The id returned by startDownLoad is the value pause expects as taskId.
 */
public interface Downloader2 {
    /**
     * 下载
     *
     * @return 返回唯一标识该下载任务
     */
    String startDownLoad(String savePath, String url, String fileName, DownloadListener2 downloadListener);

    /**
     * 暂停下载任务
     * @param taskId 任务id
     */
    void pause(String taskId);
}
