/*
 * Wraps a Halley task as an ngg DownloadTask whose getUrl returns the task id, or an empty string
 * when there is no task. start and pause do not use the wrapped task directly; they look it up in
 * TaskRegistry by that id, so they act only while the task stays registered.
 */
package com.tencent.nbf.multipush.download;

import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.ngg.api.download.DownloadTask;

public class DownloadTaskHandle implements DownloadTask {

    private DownloaderTask task;

    public DownloadTaskHandle(DownloaderTask task) {
        this.task = task;
    }

    @Override
    public String getUrl() {
        return task != null ? task.getId() : "";
    }

    @Override
    public void start() {
        DownloaderTask downloaderTask = TaskRegistry.find(getUrl());
        if (downloaderTask != null) {
            try {
                downloaderTask.resume();
            } catch (HalleyException e) {
                // A HalleyException from resume is rethrown unchecked, wrapped in an
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void pause() {
        DownloaderTask downloaderTask = TaskRegistry.find(getUrl());
        if (downloaderTask != null) {
            downloaderTask.pause();
        }
    }
}
