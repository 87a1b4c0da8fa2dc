/*
 * Adapts the Halley downloader to NBFDownloadLoaderBase as a lazily created singleton. init must
 * run first, because it gets the Downloader from HalleyAgent that download uses directly and that
 * the task lookup checks for null. download creates and queues a task whose listener forwards
 * Halley's subloop events to the caller's NBFDownloadLoaderListener, then returns the task id.
 * pauseDownload and resumeDownload later find that task by scanning the downloader's tasks for a
 * matching id. NBFDownloadLisenter gives empty bodies for the callbacks, so each per-download
 * listener overrides only the events it forwards.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderBase;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderListener;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.Iterator;

public class NBFDownloadLoaderStub extends NBFDownloadLoaderBase{
    public static final String TAG = "NBFDownloadLoaderStub";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile NBFDownloadLoaderStub mInstance = null;

    private HalleyInitParam initParam;
    /**
     * Null until init runs. While it is null, getDownloaderTaskByTicket returns null, so pause and
     * resume only log.
     */
    private Downloader downloader;

    private NBFDownloadLoaderStub() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second one, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static NBFDownloadLoaderStub getInstance()
    {
        if(mInstance == null)
        {
            synchronized (NBFDownloadLoaderStub.class)
            {
                if(mInstance == null)
                {
                    mInstance = new NBFDownloadLoaderStub();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context, HalleyInitParam param) {
        this.initParam = param;
        downloader = HalleyAgent.getDownloader(param);
    }

    @Override
    public String download(String url, String savePath, String saveName, NBFDownloadLoaderListener listener) {
        // The anonymous subclass overrides the five subloop events and forwards them. Each forward
        // is skipped when listener is null, and the mainloop events stay empty. Because it also
        // overrides onTaskFailedSubloop, the base class's failure log does not run for these
        // tasks.
        DownloaderTaskListener downloaderTaskListener = new NBFDownloadLisenter() {

            @Override
            public void onTaskStartedSubloop(DownloaderTask task) {
                if (listener != null) {
                    listener.onStartOrResume();
                }
            }

            @Override
            public void onTaskReceivedSubloop(DownloaderTask task) {
                if (listener != null) {
                    // Total length comes first, then received length. A caller's onProgress must
                    // expect that order.
                    listener.onProgress(task.getTotalLength(), task.getReceivedLength());
                }
            }

            @Override
            public void onTaskPausedSubloop(DownloaderTask task) {
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onTaskFailedSubloop(DownloaderTask task) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onTaskCompletedSubloop(DownloaderTask task) {
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            }
        };

        DownloaderTask task;
        try {
            // If createNewTask throws HalleyException, no task is added. The id returned after
            // addNewTask is the ticket that pauseDownload and resumeDownload match against.
            task = downloader.createNewTask(url, savePath, saveName, downloaderTaskListener);
            downloader.addNewTask(task);
            return task.getId();
        } catch (HalleyException e) {
            e.printStackTrace();
        }
        // An empty string means task creation failed. It matches no task, so later pause or resume
        // calls with it only log.
        return "";
    }

    @Override
    public void pauseDownload(String url) {
        // Although the parameter is named url, the lookup compares it with task ids, so callers
        // must pass the id that download returned.
        DownloaderTask task = getDownloaderTaskByTicket(url);
        if (task != null) {
            task.pause();
        } else {
            NBFLog.d(TAG, "task is null:" + url);
        }
    }

    @Override
    public void resumeDownload(String url) {
        // The try is there because task.resume can throw HalleyException. The exception is printed
        // and not passed to the caller.
        try {
            DownloaderTask task = getDownloaderTaskByTicket(url);
            if (task != null) {
                task.resume();
            } else {
                NBFLog.d(TAG, "task is null:" + url);
            }
        } catch (HalleyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every task that getAllTasks returns and gives back the first whose getId equals
     * ticket. It returns null when the downloader is absent, when nothing matches, or when
     * iterating or casting throws.
     */
    private DownloaderTask getDownloaderTaskByTicket(String ticket) {

        if (downloader == null) {
            NBFLog.i(TAG, "[jdoe] downloader is null, return null!");
            return null;
        }

        Iterator iter = downloader.getAllTasks().iterator();
        DownloaderTask task = null;
        try {
            while (iter.hasNext()) {
                task = (DownloaderTask) iter.next();
                // The equals call is made on the task's id, so a null ticket does not throw here;
                // it simply matches no task whose id is non-null.
                if (!task.getId().equals(ticket)) {
                    continue;
                }

                return task;
            }
        } catch (Exception e) {
            NBFLog.i(TAG, "[jdoe] has exception: " + e.getMessage());
            // on failure, no task is returned
            return null;
        }
        return null;
    }

    /**
     * Gives empty bodies for every DownloaderTaskListener event except subloop failure, which logs
     * the task. Subclasses then override only the events they need.
     */
    class NBFDownloadLisenter implements DownloaderTaskListener {

        @Override
        public void onTaskStartedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskReceivedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskPausedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskFailedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskCompletedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskStartedSubloop(DownloaderTask task) {

        }

        @Override
        public void onTaskReceivedSubloop(DownloaderTask task) {

        }

        @Override
        public void onTaskPausedSubloop(DownloaderTask task) {

        }

        @Override
        public void onTaskFailedSubloop(DownloaderTask task) {
            NBFLog.e(TAG, "下载失败" + task.toString());
        }

        @Override
        public void onTaskCompletedSubloop(DownloaderTask task) {

        }

        @Override
        public void onTaskPendingMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskDetectedMainloop(DownloaderTask task) {

        }

        @Override
        public void onTaskDetectedSubloop(DownloaderTask task) {

        }

    }

}
