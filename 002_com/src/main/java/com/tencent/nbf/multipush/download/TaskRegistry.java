/*
 * Keeps a static map from task id to Halley task, shared by DownloadManager and
 * DownloadTaskHandle.
 */
package com.tencent.nbf.multipush.download;

import android.text.TextUtils;

import com.tencent.halley.downloader.DownloaderTask;

import java.util.HashMap;

/**
 * 已创建下载任务注册表，用于集中管理所有不同push业务的已创建下载任务
 */
public class TaskRegistry {

    //记录所有的task
    private static HashMap<String, DownloaderTask> tasks = new HashMap<>();

    public static void register(String taskId, DownloaderTask task) {
        // Null tasks and null or empty ids are skipped; a repeated id replaces the earlier task.
        if ((null != task) && (!TextUtils.isEmpty(taskId))) {
            tasks.put(taskId, task);
        }
    }

    public static DownloaderTask unregister(String taskId) {
        // Returns the removed task, or null if the id was not registered.
        return tasks.remove(taskId);
    }

    public static DownloaderTask find(String taskId){
        return tasks.get(taskId);
    }

}
