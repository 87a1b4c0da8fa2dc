package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.task.TaskDivider;
import com.tencent.halley.downloader.task.section.DataSection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for a Halley download task (not served by any registry). It downloads over
 * HttpURLConnection into "<save path><temp suffix>", keeps its sections in "<save path>.bdcfg"
 * when it stops early, and on the next start asks only for the missing bytes with Range requests.
 */
public class DownloaderTask {
    private enum State { NEW, PENDING, STARTED, PAUSED, FAILED, COMPLETED, DELETED }

    private static final String CFG_SUFFIX = ".bdcfg";
    /** Fail code for a transport error; an HTTP error status is reported as the status itself. */
    public static final int FAIL_IO = -1;

    private final Downloader downloader;
    private final String url;
    private final String saveDir;
    private final String initSaveName;
    private volatile String realSaveName;
    private final List<DownloaderTaskListener> listeners = new CopyOnWriteArrayList<>();
    private final long createTime = System.currentTimeMillis();
    private volatile State state = State.NEW;
    private volatile boolean pauseRequested;
    private String id = UUID.randomUUID().toString();
    private int type;
    private DownloaderTaskCategory category = DownloaderTaskCategory.Cate_DefaultMass;
    private DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
    private String bakUrl;
    private List<String> ocUrlList;
    private boolean useTempFile = true;
    private boolean multiSection = true;
    private String appScene;
    private String appId;
    private String apkId;
    private long fullApkSize;
    private volatile long totalLength;
    private volatile long receivedLength;
    private volatile long speed;
    private volatile int failCode;
    private volatile String failInfo;
    private volatile String contentType;
    private volatile String contentDisposition;
    private Handler mainHandler;
    /** The sections of the running download; saved when it stops early. */
    private TaskDivider divider;

    DownloaderTask(Downloader downloader, String url, String saveDir, String saveName,
                   DownloaderTaskListener listener, long knownSize) {
        this.downloader = downloader;
        this.url = url;
        this.saveDir = saveDir;
        this.initSaveName = saveName;
        this.realSaveName = (saveName == null || saveName.isEmpty()) ? null : saveName;
        this.totalLength = knownSize > 0 ? knownSize : 0;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    // ---- queue control ----

    synchronized void start() {
        if (state == State.PENDING || state == State.STARTED || state == State.COMPLETED || state == State.DELETED) {
            return;
        }
        pauseRequested = false;
        state = State.PENDING;
        post(Event.PENDING);
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                runInSlot();
            }
        });
    }

    public boolean resume() throws HalleyException {
        if (state == State.DELETED) {
            throw new HalleyException("task was deleted");
        }
        if (state == State.COMPLETED || isRunning()) {
            return false;
        }
        downloader.addNewTask(this);
        return true;
    }

    public void pause() {
        if (isRunning()) {
            pauseRequested = true;
        }
    }

    void delete(boolean deleteFile) {
        pauseRequested = true;
        state = State.DELETED;
        if (deleteFile && realSaveName != null) {
            new File(getSavePath()).delete();
            workFile().delete();
            cfgFile().delete();
        }
    }

    private void runInSlot() {
        Semaphore slot = downloader.limitOf(category);
        try {
            slot.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        try {
            if (state != State.PENDING) {
                return;
            }
            if (pauseRequested) {
                state = State.PAUSED;
                post(Event.PAUSED);
                return;
            }
            runDownload();
        } finally {
            slot.release();
        }
    }

    // ---- the download ----

    private static class PausedException extends IOException {
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP status " + status);
            this.status = status;
        }
    }

    private void runDownload() {
        state = State.STARTED;
        speed = 0;
        post(Event.STARTED);
        divider = null;
        try {
            divider = realSaveName != null ? loadDivider() : null;
            if (divider == null) {
                divider = downloadFromStart();
            } else {
                receivedLength = divider.getWrittenLength();
                totalLength = divider.totalLen;
            }
            if (divider != null) {
                boolean detected = false;
                for (DataSection section : divider.getSections()) {
                    if (section.isDone()) {
                        continue;
                    }
                    HttpURLConnection conn = open(section.written, section.end - 1);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        conn.disconnect();
                        // The server ignored the range: start over from the first byte.
                        cfgFile().delete();
                        workFile().delete();
                        divider = downloadFromStart();
                        break;
                    }
                    if (!detected) {
                        detect(conn, divider.totalLen);
                        detected = true;
                    }
                    receive(conn, section, divider);
                }
                if (divider != null && divider.getWrittenLength() < divider.totalLen) {
                    throw new IOException("sections left unfinished");
                }
            }
            finish();
        } catch (PausedException e) {
            saveDivider(divider);
            if (state != State.DELETED) {
                state = State.PAUSED;
                post(Event.PAUSED);
            }
        } catch (IOException | RuntimeException e) {
            saveDivider(divider);
            failCode = e instanceof HttpStatusException ? ((HttpStatusException) e).status : FAIL_IO;
            failInfo = String.valueOf(e);
            state = State.FAILED;
            post(Event.FAILED);
        }
    }

    /**
     * Asks for the whole file. Returns the one section that covers it, or null when the server
     * gives no length (then the body is read to its end and nothing can be resumed).
     */
    private TaskDivider downloadFromStart() throws IOException {
        receivedLength = 0;
        HttpURLConnection conn = open(-1, -1);
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new HttpStatusException(status);
        }
        long length = conn.getContentLengthLong();
        detect(conn, length);
        File work = workFile();
        work.getParentFile().mkdirs();
        new RandomAccessFile(work, "rw").setLength(0);
        if (length <= 0) {
            divider = null;
            receive(conn, null, null);
            return null;
        }
        TaskDivider whole = new TaskDivider("");
        whole.totalLen = length;
        whole.addStaticSections(Collections.singletonList(new DataSection(whole, 0, 0, 0, length)));
        divider = whole;
        receive(conn, whole.getSections().get(0), whole);
        return whole;
    }

    private HttpURLConnection open(long from, long to) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (from >= 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-" + (to >= 0 ? String.valueOf(to) : ""));
        }
        return conn;
    }

    private void detect(HttpURLConnection conn, long length) {
        contentType = conn.getContentType();
        contentDisposition = conn.getHeaderField("Content-Disposition");
        if (length > 0) {
            totalLength = length;
        }
        if (realSaveName == null) {
            realSaveName = nameFrom(contentDisposition, conn.getURL().getPath());
        }
        post(Event.DETECTED);
    }

    private String nameFrom(String disposition, String path) {
        if (disposition != null) {
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                int semi = name.indexOf(';');
                name = semi >= 0 ? name.substring(0, semi) : name;
                if (!name.isEmpty()) {
                    return new File(name).getName();
                }
            }
        }
        String last = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? id : last;
    }

    private void receive(HttpURLConnection conn, DataSection section, TaskDivider divider) throws IOException {
        long lastNotify = System.currentTimeMillis();
        long bytesSinceNotify = 0;
        byte[] buf = new byte[16 * 1024];
        try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(workFile(), "rw")) {
            raf.seek(section == null ? 0 : section.written);
            int n;
            while ((n = in.read(buf)) != -1) {
                if (section != null && section.written + n > section.end) {
                    n = (int) (section.end - section.written);
                }
                raf.write(buf, 0, n);
                if (section != null) {
                    section.written += n;
                    section.received = section.written;
                }
                receivedLength += n;
                bytesSinceNotify += n;
                long now = System.currentTimeMillis();
                if (now - lastNotify >= downloader.progressInterval) {
                    speed = bytesSinceNotify * 1000 / Math.max(1, now - lastNotify);
                    bytesSinceNotify = 0;
                    lastNotify = now;
                    post(Event.RECEIVED);
                }
                if (pauseRequested) {
                    throw new PausedException();
                }
                if (section != null && section.isDone()) {
                    break;
                }
            }
        } finally {
            conn.disconnect();
        }
        post(Event.RECEIVED);
        if (section != null && !section.isDone()) {
            throw new IOException("connection closed at " + section.written + " of " + section.end);
        }
    }

    private void finish() throws IOException {
        File target = new File(getSavePath());
        if (useTempFile) {
            target.delete();
            if (!workFile().renameTo(target)) {
                throw new IOException("cannot rename " + workFile());
            }
        }
        cfgFile().delete();
        if (totalLength <= 0) {
            totalLength = receivedLength;
        }
        state = State.COMPLETED;
        post(Event.COMPLETED);
    }

    private TaskDivider loadDivider() {
        File work = workFile();
        File cfg = cfgFile();
        if (!work.exists() || !cfg.exists()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(cfg, "r")) {
            TaskDivider divider = new TaskDivider(raf.readUTF());
            // A temp file changed since the sections were saved can't be trusted.
            if (divider.totalLen <= 0 || Math.abs(work.lastModified() - divider.lastModified) >= 3000L) {
                return null;
            }
            return divider;
        } catch (IOException e) {
            return null;
        }
    }

    private void saveDivider(TaskDivider divider) {
        if (divider == null || realSaveName == null || !workFile().exists() || state == State.DELETED) {
            return;
        }
        divider.lastModified = workFile().lastModified();
        try (RandomAccessFile raf = new RandomAccessFile(cfgFile(), "rw")) {
            raf.setLength(0);
            raf.writeUTF(divider.toDbText());
        } catch (IOException e) {
            cfgFile().delete();
        }
    }

    private File workFile() {
        return new File(getSavePath() + (useTempFile ? downloader.tempFileSuffix : ""));
    }

    private File cfgFile() {
        return new File(getSavePath() + CFG_SUFFIX);
    }

    // ---- events ----

    private enum Event { PENDING, STARTED, DETECTED, RECEIVED, PAUSED, FAILED, COMPLETED }

    private void post(final Event event) {
        for (DownloaderTaskListener l : listeners) {
            deliver(l, event, false);
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloaderTaskListener l : listeners) {
                    deliver(l, event, true);
                }
            }
        });
    }

    private void deliver(DownloaderTaskListener l, Event event, boolean main) {
        switch (event) {
            case PENDING:
                if (main) l.onTaskPendingMainloop(this);
                break;
            case STARTED:
                if (main) l.onTaskStartedMainloop(this); else l.onTaskStartedSubloop(this);
                break;
            case DETECTED:
                if (main) l.onTaskDetectedMainloop(this); else l.onTaskDetectedSubloop(this);
                break;
            case RECEIVED:
                if (main) l.onTaskReceivedMainloop(this); else l.onTaskReceivedSubloop(this);
                break;
            case PAUSED:
                if (main) l.onTaskPausedMainloop(this); else l.onTaskPausedSubloop(this);
                break;
            case FAILED:
                if (main) l.onTaskFailedMainloop(this); else l.onTaskFailedSubloop(this);
                break;
            case COMPLETED:
                if (main) l.onTaskCompletedMainloop(this); else l.onTaskCompletedSubloop(this);
                break;
        }
    }

    // ---- accessors the callers use ----

    public void addListener(DownloaderTaskListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setCategory(DownloaderTaskCategory category) { this.category = category; }
    public void setPriority(DownloaderTaskPriority priority) { this.priority = priority; }
    public void setBakUrl(String bakUrl) { this.bakUrl = bakUrl; }
    public void setOcUrlList(List<String> list) { this.ocUrlList = list; }
    public void setNotUseTempFile() { this.useTempFile = false; }
    public boolean isUsingTempFile() { return useTempFile; }
    public void setMultiSectionOn(boolean on) { this.multiSection = on; }
    public void setAppScene(String scene) { this.appScene = scene; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setApkId(String apkId) { this.apkId = apkId; }
    public void setFullApkSize(long size) { this.fullApkSize = size; }
    public String getUrl() { return url; }
    public String getSaveDir() { return saveDir; }
    public String getInitSaveName() { return initSaveName; }
    public String getRealSaveName() { return realSaveName; }
    public String getSavePath() { return realSaveName == null ? null : new File(saveDir, realSaveName).getPath(); }
    public String getContentType() { return contentType; }
    public String getContentDisposition() { return contentDisposition; }
    public long getTotalLength() { return totalLength; }
    public long getReceivedLength() { return receivedLength; }
    public long getRealTimeSpeed() { return speed; }
    public int getFailCode() { return failCode; }
    public String getFailInfo() { return failInfo; }
    public String getUniqueKey() { return id + "_" + createTime; }
    public boolean isRunning() { return state == State.PENDING || state == State.STARTED; }
    public boolean isCompleted() { return state == State.COMPLETED; }
    public boolean isDeleted() { return state == State.DELETED; }

    @Override
    public String toString() {
        return "DownloaderTask{id=" + id + ", url=" + url + ", state=" + state + ", received=" + receivedLength
                + "/" + totalLength + ", failCode=" + failCode + "}";
    }
}
