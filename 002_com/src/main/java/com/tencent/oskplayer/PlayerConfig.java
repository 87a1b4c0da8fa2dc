/*
 * Holds the process-wide settings for the video proxy and cache, created once by init and read
 * everywhere through getInstance, which throws until init has run. Most values are plain fields
 * with setters, but several getters fill in defaults: the listener falls back to a shared
 * DefaultStrategy, the MIME list to a fresh default list, and the cache directory is built under
 * the external cache directory with a subfolder chosen by the mode and created on demand.
 */
package com.tencent.oskplayer;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.oskplayer.handler.CacheHandler;
import com.tencent.oskplayer.util.DefaultStrategy;
import com.tencent.oskplayer.util.Logger2;
import com.tencent.oskplayer.util.Strategy;
import com.tencent.oskplayer.datasource.DataSourceFactory;
import com.tencent.oskplayer.proxy.ProxyListener;
import com.tencent.oskplayer.proxy.ProxyMonitor;
import com.tencent.oskplayer.proxy.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerConfig {
    public static String MIME_MP4 = "video/mp4";
    public static String MIME_3GP = "video/3gp";
    public static String MIME_AUDIO_MP4 = "audio/mp4";
    public static String MIME_MPEG = "video/mpeg";
    public static String MIME_OCTET_STREAM = "application/octet-stream";
    public static String MIME_HLS = "application/vnd.apple.mpegurl";
    public static String MIME_MP2T = "video/MP2T";
    /**
     * Stays null until init runs, so getInstance throws before then.
     */
    private static PlayerConfig instance;
    /**
     * Shared fallback that getListener returns while no strategy has been set.
     */
    private static final Strategy DEFAULT_LISTENER = new DefaultStrategy();

    private Context context;
    private ProxyListener proxyListener;
    private ProxyMonitor proxyMonitor;
    private Strategy listener;
    private String cacheDir;
    private String tempDir;
    private boolean debugEnabled = false;
    /**
     * 512 MiB, which is 536870912 bytes; the product fits in an int, so nothing overflows before
     * it widens to long.
     */
    private long maxCacheSize = 512 * 1024 * 1024;
    /**
     * 1 MiB, which is 1048576 bytes.
     */
    private long chunkSize = 1024 * 1024;
    private boolean enableRangeSupport = true;
    private boolean enableMultiThread = true;
    private boolean enableRetry = true;
    private int connectTimeout = 10;
    private int readTimeout = 10;
    private CacheHandler cacheHandler;

    private int maxTaskCount = 8;
    private int maxQueueSize = 20;
    private int corePoolSize = 8;
    private int bufferCount = 10;
    /**
     * The value 1 means local mode (see isLocalMode), and ensureDir then uses the local subfolder;
     * any other value selects tc.
     */
    private int mode = 1;
    private List<String> hostList = new ArrayList<>();
    private List<String> mimeTypes;
    private TaskManager.TaskInfo taskInfo;
    private ServerFactory serverFactory;
    public int priority = 1;
    public int retryTimes = 5;
    private boolean verbose = false;
    private boolean enableCacheWrite = true;
    private DataSourceFactory dataSourceFactory;

    private PlayerConfig(Context context) {
        this.context = context;

    }

    /**
     * Throws instead of returning null, so a caller that runs before init fails at once.
     */
    public static PlayerConfig getInstance() {
        if (instance == null) {
            throw new RuntimeException("PlayerConfig not initialized!");
        }
        return instance;
    }

    /**
     * Each call replaces the instance and drops every setting made on the old one;
     * PlayerManager.init uses a flag so that this runs only once.
     */
    public static void init(Context context) {
        instance = new PlayerConfig(context);

    }

    public Context getContext() {
        return context;
    }

    public void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setListener(Strategy listener) {
        this.listener = listener;
    }

    public Strategy getListener() {
        // A null listener is never handed out; the shared default stands in for it.
        return listener == null ? DEFAULT_LISTENER : listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isLocalMode() {
        return mode == 1;
    }


    public String getCacheDir() {
        // With no explicit cache dir, one is derived from the external cache directory. An
        // exception there is swallowed and gives null, the same result as missing external
        // storage.
        if (TextUtils.isEmpty(cacheDir)) {
            File dir = null;
            try {
                dir = context.getExternalCacheDir();
            } catch (Exception e) {
            }
            if (dir == null) {
                return null;
            }

            // For example, an external cache dir E in local mode gives E/video_cache/local, which
            // ensureDir creates if needed on every call.
            String cacheRoot = dir + File.separator + "video_cache";
            return ensureDir(cacheRoot);
        }
        return cacheDir;
    }

    public String getTempDir() {
        // Unlike getCacheDir, this fallback uses internal files storage and the directory is not
        // created on disk here.
        if (TextUtils.isEmpty(tempDir)) {
            File file = context.getFilesDir();
            if (file == null) {
                return null;
            }
            return file + File.separator + "video_tmp_files";
        }
        return tempDir;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(long size) {
        maxCacheSize = size;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public ProxyListener getProxyListener() {
        return proxyListener;
    }

    public void setServerFactory(ServerFactory serverFactory)
    {
        this.serverFactory = serverFactory;
    }

    public void setProxyListener(ProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    public void setEnableRangeSupport(boolean enable) {
        enableRangeSupport = enable;
    }

    public boolean isEnableRangeSupport() {
        return enableRangeSupport;
    }

    public void setEnableMultiThread(boolean enable) {
        enableMultiThread = enable;
    }

    public boolean isEnableMultiThread() {
        return enableMultiThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ProxyMonitor getProxyMonitor() {
        return proxyMonitor;
    }

    public void setCacheHandler(CacheHandler handler) {
        this.cacheHandler = handler;
    }

    public CacheHandler getCacheHandler() {
        return cacheHandler;
    }

    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public List<String> getMimeTypes() {
        // A list given to setMimeTypes is returned as is, so changes a caller makes to it reach
        // the config.
        if (mimeTypes != null) {
            return mimeTypes;
        }
        // When no list has been set, a new list of the seven default types is built on each call,
        // so a caller can change it without affecting later calls.
        return new ArrayList<>(Arrays.asList(new String[]{MIME_MP4, MIME_3GP, MIME_AUDIO_MP4, MIME_OCTET_STREAM,MIME_MPEG, MIME_HLS, MIME_MP2T}));
    }

    public TaskManager.TaskInfo getTaskInfo() {
        return taskInfo;
    }

    // Appends the mode subfolder and makes sure it exists as a directory
    private String ensureDir(String fileDir) {
        // Mode 1 appends local and any other mode appends tc, so the two modes never share cache
        // files.
        fileDir = fileDir + File.separator + (isLocalMode() ? "local" : "tc");
        File dirFile = new File(fileDir);
        // A regular file with the directory's name would make mkdirs fail, so it is deleted first.
        if (dirFile.isFile()) {
            Logger2.log(4, "PlayerConfig", "fileDir:" + fileDir + " is file, delete result:" + dirFile.delete());
        }
        if (!dirFile.exists()) {
            // A failed delete or mkdirs is only logged, and the path is returned either way, so
            // callers may get a path that does not exist.
            Logger2.log(4, "PlayerConfig", "fileDir:" + fileDir + " is not exist, make dir result:" + dirFile.mkdirs());
        }
        return fileDir;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isEnableRetry() {return enableRetry;}

    public void setEnableCacheWrite(boolean enableWrite) {this.enableCacheWrite = enableWrite;}

    public boolean isEnableCacheWrite() {return enableCacheWrite;}

    public void setDataSourceFactory(DataSourceFactory factory)
    {
        this.dataSourceFactory = factory;
    }

    public DataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }

}
