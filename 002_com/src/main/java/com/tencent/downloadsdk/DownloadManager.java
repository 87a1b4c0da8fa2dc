/*
 * Lazily sets up one shared Halley downloader and turns DownloadTask requests into downloader
 * tasks. findTask and addTaskOrReplace first call initDownloader, which resolves a Context through
 * requireContext and configures the agent once under double-checked locking, taking qua2 and the
 * phone GUID from SdkConfig. addTaskOrReplace then checks the completed-task store and any earlier
 * downloader task with the same type and id. It either resumes that task, deletes it, or builds a
 * new task whose category, priority, URLs and offsets come from the DownloadTask, using
 * applyTaskParams on both the resume and create paths.
 */
package com.tencent.downloadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskCategory;

import java.io.File;

public class DownloadManager {
    private static DownloadManager instance;
    private Context context;
    private Downloader downloader;
    private boolean fileLogEnabled;
    /**
     * Volatile because initDownloader reads it without the lock; the write at the end of the
     * synchronized block comes after downloader is assigned, so a thread that sees true also sees
     * the configured downloader.
     */
    private volatile boolean initialized;

    static {
        instance = new DownloadManager();
    }

    private DownloadManager() {
        this.initialized = false;
        this.fileLogEnabled = true;
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    private static HalleyInitParam initParam;

    /**
     * Copies DownloadTask fields onto a downloader task, turning the offsets into decimal strings,
     * so startOffset 1024 is passed as "1024".
     */
    private static void applyTaskParams(final DownloaderTask downloaderTask, final DownloadTask downloadTask) {
        downloaderTask.setAppScene(downloadTask.urls);
        downloaderTask.setAppId(downloadTask.startOffset + "");
        downloaderTask.setApkId(downloadTask.endOffset + "");
        downloaderTask.setFullApkSize(downloadTask.cachedTotal);
    }

    /**
     * Tries the application-wide holder only while nothing is cached, and throws if that is also
     * null, so initDownloader and getContext fail at once instead of passing a null Context on.
     */
    private void requireContext() {
        if (context == null) {
            context = com.tencent.nbf.AppContextHolder.getAppContext();
        }
        if (context == null) {
            throw new RuntimeException("no Context");
        }
    }

    /**
     * Linear scan that returns the first task with equal type and id, or null. Deleted tasks are
     * not filtered out; addTaskOrReplace checks isDeleted itself.
     */
    public DownloaderTask findTask(final int type, final String id) {
        this.initDownloader();
        for (final DownloaderTask downloaderTask : downloader.getAllTasks()) {
            if (downloaderTask.getType() == type && downloaderTask.getId().equals(id)) {
                return downloaderTask;
            }
        }
        return null;
    }

    public boolean addTask(final DownloadTask downloadTask) {
        return this.addTaskOrReplace(downloadTask, false);
    }

    /**
     * Returns true only when an existing task resumes or a new one is queued. It returns false for
     * a completed record, a task that isValid reports true for, a running match, a finished match,
     * or a creation that throws.
     */
    public boolean addTaskOrReplace(final DownloadTask downloadTask, final boolean replace) {
        this.initDownloader();
        // Without replace, a completed record or a valid task returns early with notifyCreated, so
        // the listener still hears back though nothing downloads.
        if (!replace) {
            if (CompletedTaskStore.getInstance().exists2(downloadTask.taskType, downloadTask.taskId)) {
                downloadTask.notifyCreated();
                return false;
            }
            if (downloadTask.isValid()) {
                downloadTask.notifyCreated();
                return false;
            }
        } else {
            CompletedTaskStore.getInstance().remove(downloadTask.taskType, downloadTask.taskId);
        }
        final DownloaderTask task = this.findTask(downloadTask.taskType, downloadTask.taskId);
        if (task != null && !task.isDeleted()) {
            if (replace) {
                downloader.deleteTask(task, true);
            } else {
                if (task.isRunning()) {
                    return false;
                }
                try {
                    // Reuse needs an equal URL and save directory, a non-empty save name equal to
                    // the initial one, and persistent matching the task's temp-file use. Any
                    // mismatch, or a resume that reports false, falls through to the delete below
                    // and a fresh task.
                    if (downloadTask.urls.equals(task.getUrl()) && downloadTask.saveDir.equals(task.getSaveDir()) && !TextUtils.isEmpty(downloadTask.saveName) && downloadTask.saveName.equals(task.getInitSaveName()) && downloadTask.persistent == task.isUsingTempFile()) {
                        task.removeAllListeners();
                        task.addListener(downloadTask);
                        applyTaskParams(task, downloadTask);
                        if (task.isCompleted()) {
                            downloader.deleteTask(task, false);
                            downloadTask.notifyCreated();
                            return false;
                        }
                        if (task.resume()) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                downloader.deleteTask(task, false);
            }
        }
        try {
            final DownloaderTask ddTask = downloader.createNewTask(downloadTask.urls, downloadTask.saveDir, downloadTask.saveName, downloadTask, downloadTask.checkpointLength, null);
            ddTask.setType(downloadTask.taskType);
            ddTask.setId(downloadTask.taskId);
            // The first true flag in the order hasError, needsRetry, cancelled picks the category,
            // so hasError and needsRetry both true gives Cate_CustomMass1; with none set the
            // downloader's default category stays.
            if (downloadTask.hasError) {
                ddTask.setCategory(DownloaderTaskCategory.Cate_CustomMass1);
            } else {
                if (downloadTask.needsRetry) {
                    ddTask.setCategory(DownloaderTaskCategory.Cate_CustomMass2);
                } else if (downloadTask.cancelled) {
                    ddTask.setCategory(DownloaderTaskCategory.Cate_DefaultEase);
                }
            }
            ddTask.setPriority(downloadTask.priority);
            ddTask.setBakUrl(downloadTask.lastUrl);
            ddTask.setOcUrlList(downloadTask.urlList);
            if (!replace) {
                try {
                    // Carry over slice records of a partial temp file that still matches the task
                    if (downloadTask.persistent && downloadTask.receivedLength > 0 && downloadTask.receivedLength < downloadTask.totalLength) {
                        // The temp path uses the same ".yyb" suffix that initDownloader passes to
                        // setTempFileSubfix.
                        final StringBuilder sb = new StringBuilder();
                        sb.append(downloadTask.getSavePath());
                        sb.append(".yyb");
                        final File file = new File(sb.toString());
                        final DownloadSliceManager downloadSliceManager = new DownloadSliceManager(downloadTask.getKey(), downloadTask.totalLength);
                        if (file.exists()) {
                            final long lastModified = file.lastModified();
                            final long modifiedDiff = lastModified - downloadTask.lastModified;
                            // Records are saved only when the temp file's time is within 3000 of
                            // the stored lastModified in either direction: 10000 against 12500
                            // gives 2500 and saves, while against 13500 gives 3500 and does not.
                            if (Math.abs(modifiedDiff) < 3000L && downloadSliceManager.segments != null && !downloadSliceManager.segments.isEmpty()) {
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(downloadTask.getSavePath());
                                sb2.append(".bdcfg");
                                downloadSliceManager.save(sb2.toString(), lastModified);
                            }
                            // Runs whenever the temp file exists, whether or not the records were
                            // written to the ".bdcfg" file.
                            downloadSliceManager.deleteRecords();
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            applyTaskParams(ddTask, downloadTask);
            if (!downloadTask.persistent) {
                ddTask.setNotUseTempFile();
            }
            ddTask.setMultiSectionOn(downloadTask.resumable);
            downloader.addNewTask(ddTask);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * requireContext runs before the fast check, so this still throws while no Context can be
     * found; once a Context is cached, later calls return on the volatile flag without locking.
     */
    public void initDownloader() {
        requireContext();
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            SdkConfig.initQua(this.context);
            initParam = new HalleyInitParam(this.context, 2800, SdkConfig.getPhoneGuid(this.context), "");
            try {
                HalleyAgent.init(initParam);
            } catch (Throwable t) {
            }
            downloader = HalleyAgent.getDownloader(null);
            downloader.setTaskNumForCategory(DownloaderTaskCategory.Cate_DefaultMass, 2);
            downloader.setTaskNumForCategory(DownloaderTaskCategory.Cate_CustomMass1, 2);
            downloader.setTaskNumForCategory(DownloaderTaskCategory.Cate_CustomMass2, 1);
            downloader.setTempFileSubfix(".yyb");
            downloader.setQua1(SdkConfig.qua1);
            downloader.setQua2(SdkConfig.qua2);
            downloader.setPhoneGuid(SdkConfig.getPhoneGuid(this.context));
            downloader.setProgressInterval(300);
            HalleyAgent.setFileLog(this.fileLogEnabled, false);
            // Set last so the unlocked check in other threads turns true only after every setting
            // above is applied.
            this.initialized = true;
        }
    }

    public Context getContext() {
        this.requireContext();
        return this.context;
    }
}
