package com.tencent.halley.downloader;

import com.tencent.halley.common.HalleyException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for the Halley downloader (not served by any registry): keeps the tasks, runs each on
 * its own thread over HttpURLConnection, at most setTaskNumForCategory tasks of one category at
 * once (2 unless set).
 */
public class Downloader {
    private final List<DownloaderTask> tasks = new CopyOnWriteArrayList<>();
    private final Map<DownloaderTaskCategory, Semaphore> limits = new EnumMap<>(DownloaderTaskCategory.class);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    String tempFileSuffix = ".tmp";
    int progressInterval = 500;
    private String qua1 = "";
    private String qua2 = "";
    private String phoneGuid = "";

    public DownloaderTask createNewTask(String url, String saveDir, String saveName, DownloaderTaskListener listener)
            throws HalleyException {
        return createNewTask(url, saveDir, saveName, listener, -1, null);
    }

    public DownloaderTask createNewTask(String url, String saveDir, String saveName, DownloaderTaskListener listener,
                                        long knownSize, String md5) throws HalleyException {
        if (url == null || url.isEmpty()) {
            throw new HalleyException("url is empty");
        }
        if (saveDir == null || saveDir.isEmpty()) {
            throw new HalleyException("saveDir is empty");
        }
        return new DownloaderTask(this, url, saveDir, saveName, listener, knownSize);
    }

    public void addNewTask(DownloaderTask task) throws HalleyException {
        if (task == null) {
            throw new HalleyException("task is null");
        }
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        task.start();
    }

    public List<DownloaderTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    public void deleteTask(DownloaderTask task, boolean deleteFile) {
        if (task == null) {
            return;
        }
        tasks.remove(task);
        task.delete(deleteFile);
    }

    public synchronized void setTaskNumForCategory(DownloaderTaskCategory category, int num) {
        limits.put(category, new Semaphore(Math.max(1, num)));
    }

    synchronized Semaphore limitOf(DownloaderTaskCategory category) {
        Semaphore s = limits.get(category);
        if (s == null) {
            s = new Semaphore(2);
            limits.put(category, s);
        }
        return s;
    }

    void execute(Runnable r) {
        executor.execute(r);
    }

    public void setTempFileSubfix(String suffix) {
        tempFileSuffix = suffix;
    }

    public void setQua1(String qua1) {
        this.qua1 = qua1;
    }

    public void setQua2(String qua2) {
        this.qua2 = qua2;
    }

    public void setPhoneGuid(String guid) {
        this.phoneGuid = guid;
    }

    public void setProgressInterval(int ms) {
        progressInterval = ms;
    }
}
