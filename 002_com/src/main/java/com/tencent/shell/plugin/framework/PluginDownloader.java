/*
 * Downloads each plugin APK in a PluginInfo list, and falls back to copying an APK bundled in
 * assets when the download does not succeed and the asset is needed. downloadPlugins, also reached
 * through call so the work can run as a Callable, walks the list in order. For each plugin it
 * fills in a missing MD5 from disk, tries downloadPlugin, then consults shouldCopyFromAsset and
 * copyFromAsset. downloadPlugin queues a task with the download SDK and blocks the calling thread
 * on the shared lock until a callback marks the attempt finished or 120 seconds pass. The
 * PluginInfo objects are updated in place, and the same list is returned.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadCallback;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.halley.downloader.DownloaderTaskPriority;
import com.tencent.shell.plugin.utils.Md5Util;
import com.tencent.shell.plugin.utils.PluginLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 功能描述：下载插件的类
 */

public class PluginDownloader implements Callable {

    /**
     * When true, downloadPlugin returns false before any network work, and shouldCopyFromAsset
     * always asks for the asset copy.
     */
    private static boolean debugAsset;//是否从assets中拷贝插件

    private List<PluginInfo> pluginInfos;
    private Context context;
    /**
     * Guards each download's state array between the SDK callback threads and the caller waiting
     * in downloadPlugin.
     */
    private Object lock = new Object();
    /**
     * Result of the latest downloadPlugin call; it is reset to false on entry, so every early
     * return there reports failure.
     */
    private volatile boolean downloadSucceeded;

    public PluginDownloader(Context pContext, List<PluginInfo> pPluginInfo) {
        this.context = pContext;
        this.pluginInfos = pPluginInfo;
    }

    @Override
    public Object call() throws Exception {
        // Hands back the same list downloadPlugins returns, typed as Object because Callable is
        // used raw.
        return downloadPlugins();
    }

    public List<PluginInfo> downloadPlugins() throws Exception {

        PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "start download plugin start..");

        if (pluginInfos != null && !pluginInfos.isEmpty()) {
            for (PluginInfo pluginInfo : pluginInfos) {
                // shouldCopyFromAsset compares this value with the asset's MD5, so it must be
                // filled before that check runs.
                if (TextUtils.isEmpty(pluginInfo.fileMd5)) {
                    //计算plugin的md5
                    pluginInfo.fileMd5 = Md5Util.computeMd5(new File(pluginInfo.filePath));
                }
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "start download plugin " + pluginInfo.toString());
                boolean downloadResult = downloadPlugin(pluginInfo);
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", pluginInfo.packageName + " downloadResult=" + downloadResult);

                // The asset fallback also runs when downloadPlugin returned false without trying,
                // for example with an empty downloadUrl. If no file exists at filePath,
                // shouldCopyFromAsset returns true and the asset is copied.
                if (!downloadResult && shouldCopyFromAsset(pluginInfo)) {
                    PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "start copyFromAsset " + pluginInfo.packageName);
                    boolean copyResult = copyFromAsset(pluginInfo);
                    PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "copyFromAsset result " + copyResult);
                    if (copyResult) {
                        //拷贝完成后，重新计算md5
                        pluginInfo.fileMd5 = Md5Util.computeMd5(new File(pluginInfo.filePath));
                        PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "plugin file MD5: " + pluginInfo.fileMd5);
                    }
                }
            }
        }
        PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "download plugin finished..");
        return pluginInfos;
    }

    /**
     * 判断是否需要从Asset文件拷贝插件
     */
    private boolean shouldCopyFromAsset(PluginInfo pluginInfo) {

        // The debug flag forces a copy even when an identical file already exists.
        if (debugAsset)
            return true;

        File pluginFile = new File(pluginInfo.filePath);
        if (!pluginFile.exists()) {
            //看一下asset下有没有需要拷贝的apk
            return true;
        } else {
            //已存在文件，对比文件md5
            AssetManager assetManager = context.getAssets();
            InputStream fis = null;
            try {
                // The asset is looked up by pluginName, not packageName; a pluginName of "foo"
                // opens "foo.apk".
                fis = assetManager.open(pluginInfo.pluginName + ".apk");
                String assetMd5 = Md5Util.computeMd5(fis);
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "assetMd5=" + assetMd5 + ". fileMd5=" + pluginInfo.fileMd5);
                // A matching MD5 means the file on disk already equals the bundled APK, so copying
                // is skipped.
                if (!assetMd5.equals(pluginInfo.fileMd5)) {
                    PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "md5 is not match.");
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                // Any failure opening or hashing the asset, such as the asset being absent, falls
                // through to return false and keeps the existing file.
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    }

    /**
     * 拷贝asset中的插件到沙盒中
     */
    private boolean copyFromAsset(PluginInfo pluginInfo) {
        AssetManager assetManager = context.getAssets();
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = assetManager.open(pluginInfo.pluginName + ".apk");
            // FileOutputStream truncates any existing file at filePath, so the asset content
            // replaces it entirely.
            fos = new FileOutputStream(pluginInfo.filePath);
            int byteCount;
            //循环从输入流读取 buffer字节
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer it
            // never returns 0.
            while ((byteCount = fis.read(buffer)) > 0) {
                //将读取的输入流写入到输出流
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private boolean downloadPlugin(PluginInfo pluginInfo) {
        this.downloadSucceeded = false;
        PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "downloadPlugin enter.. pluginInfo:" + pluginInfo);

        // A null or URL-less plugin returns the false value just reset above.
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.downloadUrl)) {
            return downloadSucceeded;
        }

        if (debugAsset) {
            PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "downloadPlugin enter.. debug_asset is true. return false!");
            return downloadSucceeded;
        }

        // Plugins not flagged for re-download skip the network, so the caller relies on the
        // existing file or the asset.
        if (!pluginInfo.needReDownload) {
            PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "downloadPlugin enter.. needReDownload is false. return false.");
            return downloadSucceeded;
        }

        long startTime = System.currentTimeMillis();
        //本次下载的状态：[0]是否结束，[1]是否成功
        final boolean[] state = new boolean[2];

        ArrayList<String> url = new ArrayList<>();
        url.add(pluginInfo.downloadUrl);
        // The SDK writes into the plugin root directory under the temp name from getTempFileName,
        // with the single downloadUrl as its only URL.
        DownloadTask task = new DownloadTask(100, pluginInfo.downloadUrl,
                0L,
                0L,
                PluginPaths.getPluginRootDir(context),
                getTempFileName(pluginInfo), url);
        task.priority = DownloaderTaskPriority.HIGH;//设置优先级
        task.addListener(new DownloadCallback() {
            @Override
            public void onStart(int connectionType, String taskId) {

            }

            // Performs the same work as onCompleted: whichever success callback the SDK invokes
            // renames the temp file to the base APK path and wakes the waiter.
            public void onDownloadFinished(int connectionType, String taskId, String savePath) {
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "onDownloadComplete >> downloadPlugin complete!");
                //将下载的临时文件移动到插件apk路径
                moveFile(PluginPaths.getPluginRootDir(context) + File.separator + getTempFileName(pluginInfo),
                        PluginPaths.getPluginBaseApkPath(context, pluginInfo.packageName));
                pluginInfo.isFromAsset = false;
                // Both flags are written under the lock before notifyAll, so the waiter never sees
                // the attempt finished without its outcome.
                synchronized (lock) {
                    state[1] = true;
                    state[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onCompleted(int connectionType, String taskId, String savePath, String contentType) {
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "onDownloadComplete >> downloadPlugin complete!");
                //将下载的临时文件移动到插件apk路径
                moveFile(PluginPaths.getPluginRootDir(context) + File.separator + getTempFileName(pluginInfo),
                        PluginPaths.getPluginBaseApkPath(context, pluginInfo.packageName));
                pluginInfo.isFromAsset = false;
                synchronized (lock) {
                    state[1] = true;
                    state[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailed(int connectType, String taskId, int errorCode, byte[] data, String errorMsg) {
                // Only the finished flag is set; state[1] stays false, so the waiter wakes and
                // reports failure.
                synchronized (lock) {
                    state[0] = true;
                    PluginLog.logError("PluginFramework_DownloadPluginCallable", "onCancel >> download error. download task canceled!");
                    lock.notifyAll();
                }
            }

            @Override
            public void onPaused(int connectionType, String taskId) {
            }

            public void onDownloadCancel(int connectionType, String taskId) {
            }

            @Override
            public void onCreated(int connectionType, String taskId, String realPath) {
            }

            @Override
            public void onDetected(int type, String taskId, long totalLength, String realPath, String contentType) {
            }

            @Override
            public void onReportKey(int type, String taskId, String reportKey) {
            }

            @Override
            public void onProgress(int connectionType, String taskId, long totalBytes, long soFarBytes, double speed) {
                PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "onProgress >> soFarBytes:" + soFarBytes
                        + ". totalBytes:" + totalBytes + ". speed:" + speed);
            }
        });

        // The task runs asynchronously, and its callbacks arrive on other threads while this
        // thread waits below.
        DownloadManager.getInstance().addTask(task);

        try {
            synchronized (lock) {
                // wait can return early on a notify or a spurious wakeup, so the remaining time is
                // recomputed on each pass. For example, a wakeup after 30 s with state[0] still
                // false leaves about 90000 ms to wait. Once 120 s have passed, the loop exits and
                // state[1] is still false.
                long deadline = System.currentTimeMillis() + 120000L;//下载超时120秒
                long remaining = 120000L;
                while (!state[0] && remaining > 0) {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
                downloadSucceeded = state[1];
            }
        } catch (Throwable e) {
            // An interrupted wait skips the assignment, so downloadSucceeded stays false; a plain
            // timeout leaves the loop normally and never reaches this handler.
            PluginLog.logError("PluginFramework_DownloadPluginCallable", "download error. download time out!!");
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        PluginLog.logInfo("PluginFramework_DownloadPluginCallable", "downloadPlugin return " + downloadSucceeded + ". cost time:" + (endTime - startTime) + "ms");

        return downloadSucceeded;
    }

    private String getTempFileName(PluginInfo info) {
        // The name is unique per package and version: package "com.a.b" with versionCode 12 gives
        // "com.a.b12.tmp".
        return info.packageName + info.versionCode + ".tmp";
    }

    /**
     * @param oldPath 文件源目录
     * @param newPath 文件新目录
     */
    public static void moveFile(String oldPath, String newPath) {
        // Empty paths make this a no-op.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The file is renamed, not copied, so on success the temp file no longer exists in the
        // plugin root.
        oldFile.renameTo(newFile);//文件移动
    }
}
