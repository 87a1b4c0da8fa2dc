/*
 * Adapts the Halley downloader to the ngg download API as a lazily created singleton. A Downloader
 * must be injected once through setDownloader; until then every public operation logs and returns
 * null or does nothing. createTask builds a Halley task wired to the shared taskListener, records
 * it in TaskRegistry under the caller's id and returns a DownloadTaskHandle. startTask and
 * cancelTask later look the Halley task up again in that registry by the handle's id. Progress
 * arrives on the subloop callbacks, which forward it with the task id to the single listener
 * field.
 */
package com.tencent.nbf.multipush.download;

import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.ngg.api.download.DownloadListener;
import com.tencent.ngg.api.download.DownloadTask;
import com.tencent.ngg.multipush.log.PushLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements com.tencent.ngg.api.download.DownloadManager {
    public static final String TAG = "c";

    /**
     * Set at most once by setDownloader; while it is null, every public method bails out early.
     */
    private Downloader downloader = null;
    /**
     * Shared by all tasks: each createTask call replaces it, so subloop events for every task go
     * to the listener passed most recently.
     */
    private DownloadListener listener = null;

    private static volatile DownloadManager instance;
    /**
     * Static guard that lets setDownloader take effect only on its first call; later calls are
     * ignored even when they pass a different Downloader.
     */
    private static volatile boolean initialized;

    private DownloadManager() {
        super();
        PushLog.d(TAG, "HalleyDownloadManager<init>");

    }

    /**
     * Double-checked locking. The volatile instance lets the unlocked first check see a fully
     * constructed object, and the second check inside the lock stops two threads from both
     * constructing one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    public void setDownloader(Downloader downloader) {
        if (!initialized) {
            this.downloader = downloader;
            initialized = true;
        }

    }

    @Override
    public DownloadTask createTask(String taskId, String downloadUrl, String savePath, String fileNameFormat, DownloadListener listener) {
        if (downloader == null) {
            PushLog.d(TAG, "createNewTask -> downloader is null, please call init method!!!");
            return null;
        }
        // Stored before the task is created, so the listener is replaced even when creation then
        // fails.
        this.listener = listener;
        DownloaderTask downloaderTask = null;
        DownloadTaskHandle handle = null;
        try {
            // Every task gets the same taskListener, which is how its events reach the listener
            // field.
            downloaderTask = downloader.createNewTask(downloadUrl, savePath, fileNameFormat, taskListener);
            downloaderTask.setId(taskId);
            // Registered under the caller's id, which the handle's getUrl later returns, so
            // startTask, cancelTask and the handle's own start and pause can find it again.
            TaskRegistry.register(taskId, downloaderTask);
            handle = new DownloadTaskHandle(downloaderTask);
        } catch (HalleyException e) {
            // On a HalleyException the handle stays null, so the caller gets null just as when no
            // downloader is set.
            e.printStackTrace();
        }

        return handle;
    }

    @Override
    public void startTask(DownloadTask task) {
        if (downloader == null) {
            PushLog.d(TAG, "addTask -> downloader is null, please call init method!!!");
            return;
        }
        if (task != null) {
            //下载任务添加到管理器
            DownloaderTask downloaderTask = TaskRegistry.find(task.getUrl());
            // The lookup key is task.getUrl(), which for a DownloadTaskHandle is the id given to
            // createTask, so only tasks created and still registered here resolve.
            try {
                downloader.addNewTask(downloaderTask);
            } catch (HalleyException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void cancelTask(DownloadTask task, boolean clearFile) {
        if (downloader == null) {
            PushLog.d(TAG, "deleteTask -> downloader is null, please call init method!!!");
            return;
        }
        if (task != null) {
            //从注册表和管理器中删除下载任务
            DownloaderTask downloaderTask = TaskRegistry.find(task.getUrl());
            // Once the registry entry is gone, later start or pause calls on any handle for this
            // id find nothing and do nothing.
            TaskRegistry.unregister(downloaderTask.getId());
            downloader.deleteTask(downloaderTask, clearFile);
        }

    }

    @Override
    public List<DownloadTask> getTasks() {
        // Returns null both when uninitialized and when the downloader reports no list; an empty
        // list comes back only when the downloader's list is empty or holds only nulls.
        if (downloader == null) {
            PushLog.d(TAG, "getAllTasks -> downloader is null, please call init method!!!");
            return null;
        }
        List<DownloadTask> handleList = null;
        List<DownloaderTask> allTasks = downloader.getAllTasks();
        if (allTasks != null) {
            handleList = new ArrayList<>();
            for (DownloaderTask downloaderTask : allTasks) {
                if (downloaderTask == null) {
                    continue;
                }
                // A fresh handle is built on each call, so two calls return distinct handle
                // objects wrapping the same Halley tasks.
                handleList.add(new DownloadTaskHandle(downloaderTask));
            }
        }
        return handleList;
    }

    /**
     * The mainloop callbacks do nothing; only the subloop callbacks below forward events. Each of
     * those logs, returns early on a null task and calls listener only when one is set, naming the
     * task by the id set in createTask.
     */
    private DownloaderTaskListener taskListener = new DownloaderTaskListener() {
        @Override
        public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {

        }

        @Override
        public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
        }

        @Override
        public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
        }

        @Override
        public void onTaskPendingMainloop(DownloaderTask downloaderTask) {

        }

        @Override
        public void onTaskPausedMainloop(DownloaderTask downloaderTask) {

        }

        @Override
        public void onTaskFailedMainloop(DownloaderTask downloaderTask) {

        }

        @Override
        public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {

        }

        /**
         * Start downloader task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskStartedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskStartedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskStartedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                listener.onStart(downloaderTask.getId());
            }
        }

        /**
         * Detected downloader task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskDetectedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskDetectedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskDetectedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                // Passes the total length the downloader reports for the task along with its id.
                listener.onDetected(downloaderTask.getId(), downloaderTask.getTotalLength());
            }
        }

        /**
         * Receive downloader task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskReceivedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskReceivedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskReceivedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                // Each progress event carries total length, bytes received so far and current
                // speed, all read from the task at callback time.
                listener.onReceived(downloaderTask.getId(), downloaderTask.getTotalLength(), downloaderTask.getReceivedLength(),
                        downloaderTask.getRealTimeSpeed());
            }
        }

        /**
         * Pause download task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskPausedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskPausedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskPausedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                listener.onPaused(downloaderTask.getId());
            }
        }

        /**
         * Failed downloader task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskFailedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskFailedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskFailedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                // The downloader's fail code and fail info are passed on unchanged.
                listener.onFailed(downloaderTask.getId(), downloaderTask.getFailCode(), downloaderTask.getFailInfo());
            }
        }

        /**
         * Completed pull task on subloop thread notification.
         * Details see {@link DownloaderTaskListener#onTaskCompletedSubloop(DownloaderTask)}
         * @param downloaderTask taskObject
         */
        @Override
        public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
            PushLog.i(TAG, "[jdoe] onTaskCompletedSubloop!");
            if(downloaderTask == null) {
                PushLog.i(TAG, "[jdoe] onTaskCompletedSubloop downloaderTask is null, return!");
                return;
            }
            if (listener != null) {
                // Completion hands over the save path, so the listener can locate the finished
                // file.
                listener.onCompleted(downloaderTask.getId(), downloaderTask.getSavePath());
            }
        }
    };

}
