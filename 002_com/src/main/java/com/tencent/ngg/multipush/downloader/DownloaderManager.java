/*
 * Keeps one shared registry of download records keyed by ticket and drives their tasks through the
 * downloader strategy that MultiPushHelper supplies. startDownload creates and starts a task bound
 * to a single listener. The cancel, delete and resume calls find the running task by ticket and
 * act on it. The listener's callbacks look up the record by task id, update its state, error code
 * and progress, store it back, and publish the state to EventManager as a Message carrying the
 * record. When no strategy is set, no task is created or found.
 */
package com.tencent.ngg.multipush.downloader;

import static com.tencent.ngg.multipush.downloader.DownloadInfo.DownloadState.*;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ngg.api.download.DownloadListener;
import com.tencent.ngg.api.download.DownloadTask;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.downloader.DownloadInfo.DownloadState;
import com.tencent.ngg.multipush.event.EventManager;
import com.tencent.ngg.multipush.event.PushEventEnum;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.CacheUtils;
import com.tencent.ngg.multipush.utils.FileUtil;
import com.tencent.ngg.multipush.utils.HalleyUtil;

import java.util.Iterator;

public class DownloaderManager {
    public static final String KEY_LAST_URL = "last_url";
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object; init
     * only logs.
     */
    public static DownloaderManager instance = new DownloaderManager();
    public static final String TAG = "DownloaderManager";
    /**
     * Maps each ticket to its DownloadInfo; every lifecycle method and callback reads and writes
     * records here, so the stored object is the one they all share and mutate.
     */
    public DownloadInfoContainer mDownloadInfoList = new DownloadInfoContainer();

    private DownloaderManager() {
    }

    public static synchronized DownloaderManager getInstance() {
        return instance;
    }

    public void init() {
        PushLog.d(TAG, "init");
    }

    /**
     * Returns the ticket under which the record is stored, or an empty string when the info or its
     * url is missing. The ticket is still returned when no strategy exists or task creation
     * throws, and in those cases nothing is stored.
     */
    public String startDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.url)) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null or downloadInfo.url is empty!");
            return "";
        }

        // Downloads always target the common file directory, replacing any path the caller set
        // before the success check runs.
        downloadInfo.filePath = FileUtil.getCommonFileDir();
        // 1: already downloaded, 2: an old task has to be removed first
        int state = downloadInfo.checkCurrentDownloadSucc();
        // An existing finished download short-circuits the start: the record is stored and a SUCC
        // event is sent without creating any task.
        if (state == 1) {
            saveDownloadInfo(downloadInfo);
            sendDownloadMessage(downloadInfo, SUCC);
            return downloadInfo.downloadTicket;
        }
        // With state 0 and a record already marked SUCC, INSTALLING or INSTALLED, the progress
        // held on its response is cleared before the new download begins.
        if (state == 0) {
            if (downloadInfo.downloadState == SUCC
                    || downloadInfo.downloadState == INSTALLING
                    || downloadInfo.downloadState == INSTALLED) {
                if (downloadInfo.response != null) {
                    downloadInfo.response.clearProgress();
                }
            }
        }

        downloadInfo.initStartDownload();
        String url = downloadInfo.url;
        // A non-empty sslUrl takes precedence over url; with sslUrl null or empty the plain url is
        // handed to the task.
        if (downloadInfo.sslUrl != null && downloadInfo.sslUrl.length() > 0) {
            url = downloadInfo.sslUrl;
        }
        DownloadTask downloaderTask = null;

        try {
            if (MultiPushHelper.getDownloaderStrategy() != null) {
                downloaderTask = MultiPushHelper.getDownloaderStrategy().createTask(downloadInfo.getDownloadTicket(), url,
                        downloadInfo.getDownloadingDir(), downloadInfo.saveName, taskListener);

                // The old task under the same ticket is cancelled and its record dropped after the
                // new task is created but before it starts; the new record is then stored under
                // that ticket by saveDownloadInfo.
                if (state == 2) {
                    deleteDownload(downloadInfo.getDownloadTicket());
                }
                MultiPushHelper.getDownloaderStrategy().startTask(downloaderTask);
                saveDownloadInfo(downloadInfo);
            }
        } catch (Exception e) {
            // Any failure from the strategy is only printed; callers still receive the ticket.
            e.printStackTrace();
        }

        return downloadInfo.getDownloadTicket();
    }

    /**
     * Pauses the matching task and reports PAUSED; returns true only when both a stored record and
     * a live task were found.
     */
    public boolean cancelDownload(String downloadTicket) {
        if (TextUtils.isEmpty(downloadTicket)) {
            PushLog.i(TAG, "[jsmith] downloadTicket is empty, return false!");
            return false;
        }

        DownloadInfo downloadInfo = getDownloadInfo(downloadTicket);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null, return false!");
            return false;
        }
        // State and error code are reset on the stored record before the task lookup, so they stay
        // changed in memory even when false is returned because no task matched.
        downloadInfo.downloadState = PAUSED;
        downloadInfo.errorCode = 0;

        DownloadTask downloaderTask = getDownloaderTaskByTicket(downloadTicket);
        if (downloaderTask == null) {
            PushLog.i(TAG, "[jsmith] downloaderTask is null, return!");
            return false;
        }
        downloaderTask.pause();

        saveDownloadInfo(downloadInfo);
        sendDownloadMessage(downloadInfo, PAUSED);
        return true;
    }

    /**
     * Cancels the task through the strategy with its flag set to true, then removes the record
     * from the registry and sends DELETED.
     */
    public void deleteDownload(String downloadTicket) {
        if (TextUtils.isEmpty(downloadTicket)) {
            PushLog.i(TAG, "[jsmith] downloadTicket is empty, return!");
            return;
        }

        DownloadInfo downloadInfo = getDownloadInfo(downloadTicket);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null, return!");
            return;
        }
        // DELETED is written before the strategy and task checks, so an early return still leaves
        // the record marked deleted while it remains in the registry.
        downloadInfo.downloadState = DELETED;
        if (MultiPushHelper.getDownloaderStrategy() == null) {
            PushLog.i(TAG, "[jsmith] DownloadStrategy is null, return!");
            return;
        }
        DownloadTask downloaderTask = getDownloaderTaskByTicket(downloadTicket);
        if (downloaderTask == null) {
            PushLog.i(TAG, "[jsmith] downloaderTask is null, return!");
            return;
        }
        MultiPushHelper.getDownloaderStrategy().cancelTask(downloaderTask, true);

        deleteDownloadInfo(downloadInfo);
        sendDownloadMessage(downloadInfo, DELETED);
    }

    /**
     * Restarts a known task; the record becomes DOWNLOADING with error code 0 only after start()
     * returns without throwing.
     */
    public void resumeDownload(String downloadTicket) {
        if (TextUtils.isEmpty(downloadTicket)) {
            PushLog.i(TAG, "[jsmith] downloadTicket is empty, return!");
            return;
        }

        DownloadInfo downloadInfo = getDownloadInfo(downloadTicket);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null, return!");
            return;
        }

        DownloadTask downloaderTask = getDownloaderTaskByTicket(downloadTicket);
        if (downloaderTask == null) {
            PushLog.i(TAG, "[jsmith] downloaderTask is null, return!");
            return;
        }

        // A failed resume leaves the record and its state as they were; nothing is sent.
        try {
            downloaderTask.start();
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }
        downloadInfo.downloadState = DOWNLOADING;
        downloadInfo.errorCode = 0;
        saveDownloadInfo(downloadInfo);
        sendDownloadMessage(downloadInfo, DOWNLOADING);
    }

    /**
     * Calls cancelDownload for every stored ticket, skipping empty ones; an empty registry is only
     * logged and the loop then does nothing.
     */
    public void cancelAllDownload() {
        if (mDownloadInfoList == null || mDownloadInfoList.keySet().size() == 0) {
            PushLog.i(TAG, "[jsmith] mDownloadInfoList is null!");
        }

        for (String downloadTicket : mDownloadInfoList.keySet()) {
            if (TextUtils.isEmpty(downloadTicket)) {
                continue;
            }
            cancelDownload(downloadTicket);
        }
    }

    /**
     * Same walk as cancelAllDownload, but each ticket goes through deleteDownload.
     */
    public void deleteAllDownload() {
        if (mDownloadInfoList == null || mDownloadInfoList.keySet().size() == 0) {
            PushLog.i(TAG, "[jsmith] mDownloadInfoList is null!");
        }

        for (String downloadTicket : mDownloadInfoList.keySet()) {
            if (TextUtils.isEmpty(downloadTicket)) {
                continue;
            }
            deleteDownload(downloadTicket);
        }
    }

    /**
     * Same walk as cancelAllDownload, but each ticket goes through resumeDownload.
     */
    public void resumeAllDownload() {
        if (mDownloadInfoList == null || mDownloadInfoList.keySet().size() == 0) {
            PushLog.i(TAG, "[jsmith] mDownloadInfoList is null!");
        }

        for (String downloadTicket : mDownloadInfoList.keySet()) {
            if (TextUtils.isEmpty(downloadTicket)) {
                continue;
            }
            resumeDownload(downloadTicket);
        }
    }

    /**
     * Scans the strategy's task list and returns the first task whose getUrl() equals the given
     * ticket string, or null when none match or no strategy is set.
     */
    public DownloadTask getDownloaderTaskByTicket(String downloadTicket) {
        if (MultiPushHelper.getDownloaderStrategy() == null) {
            PushLog.i(TAG, "[jsmith] DownloadStrategy is null, return null!");
            return null;
        }

        DownloadTask downloaderTask = null;
        for (Iterator<DownloadTask> iterator = MultiPushHelper.getDownloaderStrategy().getTasks().iterator(); ; ) {
            try {
                if (!iterator.hasNext()) {
                    break;
                }
                downloaderTask = iterator.next();
                if (downloaderTask.getUrl().equals(downloadTicket)) {
                    return downloaderTask;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushLog.i(TAG, "[jsmith] has exception: " + e.getMessage());
                // on failure no task is handed back
                return null;
            }
        }
        return null;
    }

    /**
     * Stores or replaces the record under its ticket; records without a url are never stored,
     * matching the guard in startDownload.
     */
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.url)) {
            mDownloadInfoList.put(downloadInfo.getDownloadTicket(), downloadInfo);
        } else {
            PushLog.i(TAG, "[jsmith] downloadInfo is null or downloadInfo.url is empty!");
        }
    }

    /**
     * Removes the record from the registry; like saving, it ignores null records and records
     * without a url.
     */
    public void deleteDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.url)) {
            mDownloadInfoList.remove(downloadInfo);
        } else {
            PushLog.i(TAG, "[jsmith] downloadInfo is null or downloadInfo.url is empty!");
        }
    }

    /**
     * Returns null for an empty or unknown ticket, which every caller in this class treats as
     * nothing to do and returns early.
     */
    public DownloadInfo getDownloadInfo(String downloadTicket) {
        if (!TextUtils.isEmpty(downloadTicket) && mDownloadInfoList.containsKey(downloadTicket)) {
            return mDownloadInfoList.get(downloadTicket);
        }
        PushLog.i(TAG,"[jsmith] downloadTicket is empty or not containsKey, return null!");
        return null;
    }

    /**
     * Translates a state into one UI event code. PAUSED, WAITTING_FOR_WIFI and USER_PAUSED all map
     * to the pause event, and MERGING is reported as downloading. Other states are only logged,
     * and a null record sends nothing.
     */
    public void sendDownloadMessage(DownloadInfo info, DownloadState state) {
        if (info != null) {
            PushLog.i(TAG, "[jsmith] downloadInfo: "+info.toString()+"\n DownloadState： "+state);
            switch (state) {
                case SUCC:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_SUCC, info));
                    break;
                case FAIL:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_FAIL, info));
                    break;
                case PAUSED:
                case WAITTING_FOR_WIFI:
                case USER_PAUSED:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_PAUSE, info));
                    break;
                case START:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_START, info));
                    break;
                case COMPLETE:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_COMPLETE, info));
                    break;
                case QUEUING:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_QUEUING, info));
                    break;
                case DELETED:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_DELETED, info));
                    break;
                case DOWNLOADING:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_DOWNLOADING, info));
                    break;
                case MERGING:
                    EventManager.getInstance().sendEvent(getMessage(PushEventEnum.UI_EVENT_DOWNLOAD_DOWNLOADING, info));
                    break;

                default:
                    PushLog.i(TAG, "[jsmith] sendDownloadMessage can't match " + state.name());
            }
        }
    }

    /**
     * Builds the event from EventManager.obtainMessage() with the event code in what and the
     * record stored under the pluginDownloadInfo key, which receivers must use to read it back.
     */
    private Message getMessage(int msg, DownloadInfo downloadInfo) {
        Message message = EventManager.getInstance().obtainMessage();
        message.what = msg;
        Bundle bundle = new Bundle();
        bundle.putParcelable("pluginDownloadInfo", downloadInfo);
        message.setData(bundle);
        return message;
    }

    /**
     * Single listener passed to every task created here. Each callback logs and forwards to the
     * matching public onTask method, whose lookups treat the taskId as the ticket given to
     * createTask.
     */
    private DownloadListener taskListener = new DownloadListener() {
        @Override
        public void onDetected(String taskId, long totalLength) {
            PushLog.i(TAG, "[jsmith] onTaskDetectedSubloop!");
            onTaskSizeDetermined(taskId, totalLength);
        }

        @Override
        public void onPaused(String taskId) {
            PushLog.i(TAG, "[jsmith] onTaskPausedSubloop!");
            onTaskPaused(taskId);
        }

        @Override
        public void onReceived(String taskId, long totalLength, long length, double dSpeed) {
            PushLog.i(TAG, "[jsmith] onTaskReceivedSubloop!");
            onTaskReceived(taskId, totalLength, length, dSpeed);
        }

        @Override
        public void onStart(String taskId) {
            PushLog.i(TAG, "[jsmith] onTaskStartedSubloop!");
            onTaskStarted(taskId);
        }

        @Override
        public void onFailed(String taskId, int errorCode, String errorInfo) {
            PushLog.i(TAG, "[jsmith] onTaskFailedSubloop!");
            onTaskFailed(taskId, errorCode, errorInfo);
        }

        @Override
        public void onCompleted(String taskId, String filePath) {
            PushLog.i(TAG, "[jsmith] onTaskCompletedSubloop!");
            onTaskSucceed(taskId, filePath);
        }
    };

    /**
     * Marks the record START with error code 0; unlike the failure and pause handlers, it sends
     * the event before storing the record.
     */
    public void onTaskStarted(String taskId) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        downloadInfo.downloadState = START;
        downloadInfo.errorCode = 0;
        sendDownloadMessage(downloadInfo, START);
        saveDownloadInfo(downloadInfo);
    }

    /**
     * Creates the response on first use so later progress callbacks have an object to write into;
     * only totalLength is set here.
     */
    public void onTaskSizeDetermined(String taskId, long totalSize) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        if (downloadInfo.response == null) {
            downloadInfo.response = new DownloadResponse();
        }
        downloadInfo.response.totalLength = totalSize;
        saveDownloadInfo(downloadInfo);
    }

    /**
     * Records the speed, bytes received and total size, with speed derived from dSpeed by
     * HalleyUtil.getSpeed. Response is written without being created here, so it must already
     * exist, for example from onTaskSizeDetermined.
     */
    public void onTaskReceived(String taskId, long totalLength, long length, double dSpeed) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        downloadInfo.downloadState = DOWNLOADING;
        downloadInfo.errorCode = 0;
        downloadInfo.response.dSpeed = dSpeed;
        downloadInfo.response.speed = HalleyUtil.getSpeed(dSpeed);
        downloadInfo.response.length = length;
        downloadInfo.response.totalLength = totalLength;
        sendDownloadMessage(downloadInfo, DOWNLOADING);
        saveDownloadInfo(downloadInfo);
    }

    /**
     * Takes the file path reported by the task and sets length equal to totalLength, so a record
     * with totalLength 5000 shows 5000 of 5000 when COMPLETE is sent.
     */
    public void onTaskSucceed(String taskId, String filePath) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        downloadInfo.filePath = filePath;
        downloadInfo.downloadState = COMPLETE;
        downloadInfo.errorCode = 0;
        downloadInfo.response.length = downloadInfo.response.totalLength;
        sendDownloadMessage(downloadInfo, COMPLETE);
        saveDownloadInfo(downloadInfo);
        // Only APK downloads record their url under KEY_LAST_URL in CacheUtils.
        if (downloadInfo.fileType == DownloadInfo.DownloadType.APK) {
            //保存最后一次操作的url
            CacheUtils.setValue("", KEY_LAST_URL, downloadInfo.url);
        }
    }

    /**
     * Keeps the task's error code on the record, where the other handlers reset it to 0, and
     * stores the record before sending FAIL.
     */
    public void onTaskFailed(String taskId, int errorCode, String errorInfo) {
        PushLog.i(TAG, "[jsmith] onFailed taskId: "+taskId+", errorCode: "+errorCode+", errorInfo: "+errorInfo);
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        downloadInfo.downloadState = FAIL;
        downloadInfo.errorCode = errorCode;
        saveDownloadInfo(downloadInfo);
        sendDownloadMessage(downloadInfo, FAIL);
    }

    /**
     * Handles pauses raised by the task itself, setting the same PAUSED state, zero error code and
     * pause event as cancelDownload.
     */
    public void onTaskPaused(String taskId) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            PushLog.i(TAG, "[jsmith] downloadInfo is null!");
            return;
        }
        downloadInfo.downloadState = PAUSED;
        downloadInfo.errorCode = 0;
        saveDownloadInfo(downloadInfo);
        sendDownloadMessage(downloadInfo, PAUSED);
    }

}
