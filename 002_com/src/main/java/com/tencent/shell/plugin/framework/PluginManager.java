/*
 * Keeps a process-wide registry of plugins, and loads them on a cached thread pool. loadAllPlugins
 * runs a PluginDownloader task. When that task completes with a non-empty list, it hands each
 * entry to loadPluginAsync. Each load whose PluginLoadCallable returns a non-null result is
 * recorded in loadedPlugins. Through cachePlugin it also goes into pluginInfos and the
 * "sp_plugin_list" preferences, which getLocalPluginInfos reads back. Callbacks fire from a
 * finishing task's done(), so they arrive on a pool thread.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.shell.plugin.utils.PluginLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class PluginManager {

    private static volatile PluginManager instance;

    /**
     * Every plugin description seen so far, keyed by package name. It is filled by cachePlugin and
     * getLocalPluginInfos, and never cleared here.
     */
    private Map<String, PluginInfo> pluginInfos = new ConcurrentHashMap<String, PluginInfo>();
    /**
     * Holds only loads that returned a non-null result, keyed by the result's own packageName.
     */
    private Map<String, LoadedPluginInfo> loadedPlugins = new ConcurrentHashMap<String, LoadedPluginInfo>();

    /**
     * Package names with a load in flight. HashSet has no synchronization of its own, so every
     * access goes through loadLock.
     */
    private Set<String> loadingNames = new HashSet<String>();
    private Object loadLock = new Object();

    /**
     * Creates a thread whenever none is idle, so downloads and plugin loads run in parallel with
     * no queue limit.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if(instance == null) {
            synchronized (PluginManager.class) {
                if(instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until a load for the package succeeds. ConcurrentHashMap rejects a null key, so
     * a null name throws.
     */
    public LoadedPluginInfo getLoadedPlugin(String packageName) {
        return loadedPlugins.get(packageName);
    }

    public List<LoadedPluginInfo> getLoadedPlugins() {
        List<LoadedPluginInfo> result = new ArrayList<LoadedPluginInfo>();
        for(LoadedPluginInfo info : loadedPlugins.values()) {
            result.add(info);
        }
        return result;
    }

    /**
     * A null or empty list fails at once with -1. If the download throws or returns nothing, the
     * callback gets -2 once. Otherwise the same callback goes to every per-plugin load, so it
     * fires once per plugin, and not at all for a plugin that is already loading.
     */
    public void loadAllPlugins(List<PluginInfo> list, final Context context, final LoadCallback callback) {
        if(list == null || list.isEmpty()) {
            PluginLog.logError(TAG, "GetPluginInfo done. but return empty plugin list.");
            if(callback != null) {
                callback.onLoadFailed(-1);
            }
            return;
        }
        FutureTask<List<PluginInfo>> task = new FutureTask<List<PluginInfo>>(new PluginDownloader(context, list)) {
            @Override
            protected void done() {
                try {
                    List<PluginInfo> result = get();
                    if(result != null && !result.isEmpty()) {
                        for(PluginInfo info : result) {
                            loadPluginAsync(context, info, callback);
                        }
                        return;
                    }
                } catch (Throwable e) {
                    NBFLog.e(TAG, e.getMessage(), e);
                    NBFStatLog.DyeLog.e(TAG, "[zany] download all plugins ex: " + e.getMessage());
                }
                PluginLog.logError(TAG, "DownloadPlugin done. but got some error.");
                if(callback != null) {
                    callback.onLoadFailed(-2);
                }
            }
        };
        executor.submit(task);
    }

    private static final String TAG = "PluginFramework_PluginManager";

    /**
     * Returns null with no callback when an argument is null or the package is already loading;
     * otherwise it returns the queued task, whose get() waits for the result. Example: two
     * back-to-back calls for package p give one task and one null.
     */
    public FutureTask<LoadedPluginInfo> loadPluginAsync(Context context, PluginInfo pluginInfo, LoadCallback callback) {
        PluginLog.logInfo(TAG, "loadPluginAsync enter...");

        if (context == null || pluginInfo == null) {
            PluginLog.logError(TAG, "loadPlugin return. context=" + context + ". pluginInfo=" + pluginInfo);
            return null;
        }

        synchronized (loadLock) { //判断该插件是否已在加载中，若在加载中则直接返回
            if (loadingNames.contains(pluginInfo.packageName)) {
                PluginLog.logInfo(TAG, "loadPlugin return. " + pluginInfo.packageName + " is already loading.");
                return null;
            }
            // The check and the add share one lock, so two threads cannot both start loading the
            // same package.
            loadingNames.add(pluginInfo.packageName);
        }

        final Context finalContext = context;
        final PluginInfo finalPluginInfo = pluginInfo;
        final LoadCallback finalCallback = callback;

        FutureTask<LoadedPluginInfo> task = new FutureTask<LoadedPluginInfo>(new PluginLoadCallable(context, pluginInfo)) {
            @Override
            protected void done() {
                boolean result = true;

                try {
                    //对加载获取到的结果做一下处理
                    LoadedPluginInfo loadedInfo = get();
                    // A null result counts as failure (-3), the same as an exception thrown by the
                    // callable; get() wraps that exception in an ExecutionException, which the
                    // catch below handles.
                    if (loadedInfo != null) {

                        // Registered before the callback runs, so onLoadSuccess can already find
                        // the plugin.
                        loadedPlugins.put(loadedInfo.packageName, loadedInfo);
                        //处理任务已完成，则可以将该插件信息缓存
                        cachePlugin(finalContext, finalPluginInfo);
                    } else {
                        NBFStatLog.DyeLog.d(TAG, "[zany] loaded plugin info is null.");
                        result = false;
                    }
                } catch (Throwable e) {
                    NBFLog.e(TAG, e.getMessage(), e);
                    NBFStatLog.DyeLog.e(TAG, "[zany] load plugin ex: " + e.getMessage());
                    result = false;
                }

                PluginLog.logError(TAG, "LoadPlugin done. result:" + result);

                // The name is still in loadingNames while the callback runs, so a reload of the
                // same package started from inside the callback returns null.
                if (finalCallback != null) {
                    if (!result) {
                        finalCallback.onLoadFailed(-3);
                    } else {
                        finalCallback.onLoadSuccess();
                    }
                }

                //完成了操作，将该插件从正在加载插件列表中移除
                synchronized (loadLock) {
                    // Runs after both success and failure, so a later call can retry a failed
                    // package.
                    if (loadingNames.contains(finalPluginInfo.packageName)) {
                        PluginLog.logInfo(TAG, "loadPlugin return. " + finalPluginInfo.packageName + " loading finished.");
                        loadingNames.remove(finalPluginInfo.packageName);
                    }
                }
            }
        };

        //将异步任务之放到线程池中去执行

        executor.execute(task);
        return task;
    }

    /**
     * Runs only after a successful load. It passes saveToPreferences the same "sp_plugin_list"
     * file that getLocalPluginInfos reads.
     */
    private void cachePlugin(Context context, PluginInfo pluginInfo) {
        pluginInfos.put(pluginInfo.packageName, pluginInfo);

        SharedPreferences preferences = context.getSharedPreferences(
                "sp_plugin_list", Context.MODE_PRIVATE);
        pluginInfo.saveToPreferences(preferences);
    }

    /**
     * Treats every stored key as a package name and lets loadFromPreferences fill in the rest; an
     * entry that throws is logged and skipped. The returned copy covers all of pluginInfos,
     * including entries cached earlier in this process.
     */
    public List<PluginInfo> getLocalPluginInfos(Context context) {
        PluginLog.logInfo(TAG, "getLocalPluginInfos enter..");
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_plugin_list", Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        if(map != null && !map.isEmpty()) {
            Iterator<?> entries = map.entrySet().iterator();
            while(entries.hasNext()) {
                try {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
                    PluginInfo pluginInfo = new PluginInfo();
                    pluginInfo.packageName = (String) entry.getKey();

                    pluginInfo.loadFromPreferences(sharedPreferences, pluginInfo.packageName);
                    pluginInfos.put(pluginInfo.packageName, pluginInfo);
                    PluginLog.logInfo(TAG, "getLocalPluginInfos >> load plugin from sp success. pluginInfo=" + pluginInfo.toString());
                } catch (Throwable e) {
                    PluginLog.logError(TAG, "getLocalPluginInfos >> load plugin from sp exception!");
                }
            }

            PluginLog.logInfo(TAG, "getLocalPluginInfos from SharedPreferences return " + pluginInfos.size());
        }
        // Nothing stored: fall back to a default debug plugin entry
        if(pluginInfos.isEmpty()) {
            PluginInfo info = new PluginInfo();
            info.pluginName = "app-debug";
            info.packageName = "com.tencent.nbf.plugindev";
            info.versionName = "1.0";
            info.versionCode = 1;
            info.buildNo = "1";
            info.filePath = PluginPaths.getPluginBaseApkPath(context, info.packageName);

            pluginInfos.put(info.packageName, info);
            PluginLog.logInfo(TAG, "getLocalPluginInfos from SharedPreferences is empty. construct default plugin info.");
        }

        PluginLog.logInfo(TAG, "getLocalPluginInfos return "  + pluginInfos.size());
        return new ArrayList<PluginInfo>(pluginInfos.values());
    }

    /**
     * Receives one outcome per load attempt: -1 for an empty input list, -2 for a failed or empty
     * download, and -3 for a failed plugin load.
     */
    public static interface LoadCallback {
        public void onLoadSuccess();

        public void onLoadFailed(int errCode);
    }

}
