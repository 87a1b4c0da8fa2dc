/*
 * Loads the default plugins through the shell PluginManager and tracks them in a process-wide
 * singleton. Call init with a context first, because loadAllPlugins and the callbacks use the
 * stored context. On a successful load, the inner listener registers each plugin in mPlugins and
 * hooks up its receivers, then reports load timing. It marks loaded after a main-thread WebView
 * warm-up, then on a background thread allocates extra shell activities and class loaders and sets
 * extraInfoLoaded. The lookup methods resolve contexts, shell activities and components from the
 * plugins the framework currently holds.
 */
package com.tencent.nbf.pluginframework.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.nbf.basecore.PluginInfoEx;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPush;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.link.FlutterPlugin;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.ngg.utils.Logger2;
import com.tencent.shell.plugin.framework.ActivityContainer;
import com.tencent.shell.plugin.framework.ComponentRegistry;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;
import com.tencent.shell.plugin.framework.PluginInfo;
import com.tencent.shell.plugin.framework.PluginLoadCallable;
import com.tencent.shell.plugin.framework.PluginManager;
import com.tencent.shell.plugin.launch.PluginActivityLauncher;
import com.tencent.shell.plugin.utils.Reflect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NBF Plugin的管理类.
 */
public class NBFPluginManager {
    private static final String TAG = "NBFPluginManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NBFPluginManager instance;
    private Context appCtx;
    /**
     * Keyed by plugin package name; registerPluginConfig fills it on load success, and startPlugin
     * and getPluginInfo read it.
     */
    private Map<String, NBFPluginInfo> mPlugins;
    // 记录是否已经加载好.
    private volatile boolean loaded = false;
    /**
     * Set once loadPluginExtraInfo has walked its list; isExtraLoaded reads it.
     */
    private volatile boolean extraInfoLoaded = false;
    /**
     * Settings key that holds the concatenated file MD5s of the last successful load; the stored
     * value decides which beacon event name is reported.
     */
    private static final String LOAD_PLUGIN_FLAG = "load_plugin_md5";
    /**
     * Elapsed-realtime start of the current load; both callbacks subtract it to get the reported
     * cost.
     */
    private long mTimestampBeginLoad;

    private NBFPluginManager() {
        mPlugins = new HashMap<>();
    }

    public static NBFPluginManager getInstance() {
        if (instance == null) {
            synchronized (NBFPluginManager.class) {
                if (instance == null) {
                    instance = new NBFPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context for later calls. While the init flag in sp_plugin_list is false or
     * absent, it writes each default PluginInfo into that preferences file. A null context is only
     * logged, which leaves appCtx unset.
     */
    public void init(Context ctx) {
        if (ctx != null) {
            this.appCtx = ctx;
            SharedPreferences sp = ctx.getSharedPreferences("sp_plugin_list", Context.MODE_PRIVATE);
            if (!sp.getBoolean(NBFDefaultPluginConfig.SP_TAG_PLUGIN_INIT_FLAG, false)) {
                List<PluginInfo> defaultPluginInfos = NBFDefaultPluginConfig.getDefaultPluginInfos(appCtx);
                for (PluginInfo pluginInfo : defaultPluginInfos) {
                    pluginInfo.saveToPreferences(sp);
                }
            }
        } else {
            Logger2.logErrorTagged(TAG, "init fail context is null...");
        }
    }

    public void loadAllPlugins() {
        // Captured before the load call so that the cost measured in the callbacks covers the
        // whole load.
        mTimestampBeginLoad = SystemClock.elapsedRealtime();
        List<PluginInfo> pluginInfos = NBFDefaultPluginConfig.getDefaultPluginInfos(appCtx);
        PluginLoadedListener listener = new PluginLoadedListener();
        PluginManager.getInstance().loadAllPlugins(pluginInfos, appCtx, listener);
        TimeStat.begin(TAG, "loadAllPlugins");
    }

    /**
     * Runs on a temporary thread after load success. For each plugin the framework still holds, it
     * allocates a shell for every declared activity, not just the entry one, and builds the APK
     * class loader when the main dex is loaded. Plugins that are not found are skipped, yet the
     * flag and UI_EVENT_PLUGIN_EXTRA_LOADED still follow; a null list returns before both.
     */
    private void loadPluginExtraInfo(List<PluginInfo> list) {
        NBFLog.i(TAG, "[pike] load plugin extra info size: " + (list == null ? 0 : list.size()));
        if (list == null) {
            NBFLog.i(TAG, "[pike] load plugin extra info is null.");
            return;
        }
        for (PluginInfo pluginInfo : list) {
            LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPlugin(pluginInfo.packageName);
            NBFLog.i(TAG, "[pike] loaded plugin info: " + loadedPluginInfo + ", pkg: " + pluginInfo.packageName);
            if (loadedPluginInfo == null) {
                NBFStatLog.DyeLog.d(TAG, "[pike] loaded extra plugin info is null, pkgName: " + pluginInfo.packageName);
                continue;
            }
            NBFLog.i(TAG, "[pike] begin to alloc extra shell.");
            for (ActivityInfo activityInfo : loadedPluginInfo.components.getActivities()) {
                ActivityContainer.getInstance().allocShellActivity(new ComponentName(activityInfo.packageName, activityInfo.name));
            }
            NBFLog.i(TAG, "[pike] end to alloc extra shell.");
            if (loadedPluginInfo.mainDexLoaded) {
                PluginLoadCallable.createApkClassLoader(appCtx, pluginInfo, loadedPluginInfo);
            }
        }
        extraInfoLoaded = true;
        NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_EXTRA_LOADED);
    }

    /**
     * pluginName must be the package name, since mPlugins is keyed by it. Nothing starts if the
     * plugin was never registered or its PluginConfig yielded no PluginInfoEx.
     */
    public void startPlugin(String pluginName) {
        NBFPluginInfo pluginInfo = mPlugins.get(pluginName);
        NBFLog.d(TAG, "pluginInfo is: " + pluginInfo);
        if (pluginInfo != null && pluginInfo.pluginInfoEx != null) {
            PluginActivityLauncher.startPluginActivity(
                    appCtx, pluginName, pluginInfo.pluginInfoEx.entryActivity, null);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isExtraLoaded() {
        return extraInfoLoaded;
    }

    /**
     * Returns null when no loaded plugin has that package name.
     */
    public Context getPluginContext(String pName) {
        LoadedPluginInfo pi = PluginManager.getInstance().getLoadedPlugin(pName);
        Context c = null;
        if (pi != null) {
            c = pi.pluginContext;
        }
        NBFLog.i(TAG, "[pike] get plugin context: " + c);
        return c;
    }

    /**
     * Matches the class loader by reference identity and returns the context of the first plugin
     * whose loader is exactly this one, or null if none matches.
     */
    public Context getPluginContext(ClassLoader classLoader) {
        List<LoadedPluginInfo> loadedPlugins = PluginManager.getInstance().getLoadedPlugins();
        Context c = null;
        for (LoadedPluginInfo info : loadedPlugins) {
            if (info.classLoader == classLoader) {
                c = info.pluginContext;
                break;
            }
        }
        NBFLog.i(TAG, "[pike] get plugin context by class loader: " + c);
        return c;
    }

    public NBFPluginInfo getPluginInfo(String pluginName) {
        return mPlugins.get(pluginName);
    }

    public String getShellActivity(ComponentName cn) {
        return ActivityContainer.getInstance().getShellActivity(cn);
    }

    /**
     * Scans the activities and then the services of every loaded plugin for a class name equal to
     * containerClassName. Each break leaves only the current inner loop, so the scan continues and
     * a later match replaces an earlier one. Null means no match was found.
     */
    public ComponentName getPluginComponent(String containerClassName) {
        ComponentName componentName = null;
        List<LoadedPluginInfo> loadedPlugins = PluginManager.getInstance().getLoadedPlugins();
        for (LoadedPluginInfo loadedPluginInfo : loadedPlugins) {
            for (ActivityInfo activityInfo : loadedPluginInfo.components.getActivities()) {
                if (activityInfo.name.equals(containerClassName)) {
                    componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
                    break;
                }
            }
            for (ServiceInfo serviceInfo : loadedPluginInfo.components.getServices()) {
                if (serviceInfo.name.equals(containerClassName)) {
                    componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                    break;
                }
            }
        }
        return componentName;
    }

    /**
     * Always delivers setupCompleteCbk on the main thread. On Android 7.0 and above, a WebView is
     * constructed there first. If that construction throws an Exception, the error is logged and
     * the callback still runs, so load completion still follows.
     */
    private void setupWebViewAssetUiThread(final Context context, final Runnable setupCompleteCbk) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setupCompleteCbk.run();
                }
            });
        } else {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // android 7.0及以上先创建一次WebView
                    long ts = SystemClock.elapsedRealtime();
                    WebView webView = null;
                    try {
                        webView = new WebView(context);
                    } catch (Exception e) {
                        NBFLog.e(TAG, e);
                        NBFStatLog.DyeLog.e(TAG, "[pike] setup webview asset failed. ex: " + e.getMessage());
                    }
                    NBFLog.i(TAG, "[pike] setup web asset view: " + webView + ", cost: " + (SystemClock.elapsedRealtime() - ts));
                    setupCompleteCbk.run();
                }
            });
        }
    }

    /**
     * 把elapsedTime 转化为 范围区间
     */
    private String getReportTimeCost(long elapsedTimeMs) {
        // Upper bounds are inclusive, in seconds: 2000 ms gives 2.0 and "0-2", 3500 ms gives 3.5
        // and "2-4", and anything above 10000 ms stays "10+".
        String v = "10+";
        float elapsedTime = (float) elapsedTimeMs / 1000;
        if (elapsedTime <= 2) {
            v = "0-2";
        } else if (elapsedTime <= 4) {
            v = "2-4";
        } else if (elapsedTime <= 6) {
            v = "4-6";
        } else if (elapsedTime <= 8) {
            v = "6-8";
        } else if (elapsedTime <= 10) {
            v = "8-10";
        }
        return v;
    }

    /**
     * Receives the shell PluginManager's load result for loadAllPlugins; both callbacks measure
     * cost from mTimestampBeginLoad.
     */
    class PluginLoadedListener implements PluginManager.LoadCallback {
        @Override
        public void onLoadSuccess() {

            Logger2.logDebugTagged(TAG, "plugin load sucess...");
            // loaded is only set later, inside the posted runnable, so this guard stops work only
            // once that runnable has run.
            if (isLoaded()) {
                return;
            }
            StringBuilder fileMd5 = new StringBuilder();
            final List<PluginInfo> defaultPluginInfos = NBFDefaultPluginConfig.getDefaultPluginInfos(appCtx);
            for (PluginInfo pluginInfo : defaultPluginInfos) {
                LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPlugin(pluginInfo.packageName);
                if (loadedPluginInfo == null) {
                    NBFStatLog.DyeLog.d(TAG, "[pike] loaded plugin info is null, pkgName: " + pluginInfo.packageName);
                    continue;
                }
                TimeStat.begin(TAG, "allocShell");
                ComponentRegistry components = loadedPluginInfo.components;
                // Only the entry component built from packageName and label gets a shell here;
                // loadPluginExtraInfo allocates the other activities.
                if (components != null && components.getActivities() != null) {
                    ActivityContainer.getInstance().allocShellActivity(
                            new ComponentName(pluginInfo.packageName, pluginInfo.label));
                }
                TimeStat.end(TAG, "allocShell");
                NBFLog.d(TAG, "add link Receiver :" + pluginInfo.packageName);
                registerPluginConfig(loadedPluginInfo, pluginInfo);
                // The MD5s of all default plugins are concatenated in list order to form the load
                // fingerprint.
                fileMd5.append(pluginInfo.fileMd5);
            }
            // Comes after the loop, once each plugin's receivers have been registered by
            // registerPluginConfig.
            NBFNetworkPushStub.getInstance().consumeMsg();
            Runnable loadCompleteRunn = new Runnable() {
                @Override
                public void run() {
                    NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_LOADED);
                    loaded = true;
                }
            };
            // loaded turns true only when the posted runnable runs on the main thread, right after
            // UI_EVENT_PLUGIN_LOADED is sent.
            setupWebViewAssetUiThread(appCtx, loadCompleteRunn);
            String md5String = NBFSettings.getString(LOAD_PLUGIN_FLAG, "");
            NBFLog.i(TAG, "[pike] load success, lastMd5: " + md5String + ", fileMd5: " + fileMd5);
            String eventName = "PluginLoadFirstTimeV1";
            // A fingerprint equal to the stored one reports PluginLoadV1. Any difference reports
            // PluginLoadFirstTimeV1, including a first run with an empty stored value or a changed
            // plugin file.
            if (md5String.equals(fileMd5.toString())) {
                eventName = "PluginLoadV1";
            }
            long loadCost = SystemClock.elapsedRealtime() - mTimestampBeginLoad;
            NBFBeacon.report(eventName, true, loadCost, 0, new String[]{getReportTimeCost(loadCost)});
            TimeStat.end(TAG, "loadAllPlugins");
            NBFStatLog.DyeLog.d(TAG, "[pike] load plugin success. loadedEver: " + eventName.equals("PluginLoadV1"));
            // Stored after reporting, so that the next load compares against this run.
            NBFSettings.set(LOAD_PLUGIN_FLAG, fileMd5.toString());

            // Extra info is loaded off the calling thread. The start status is only logged, so a
            // failed start leaves extraInfoLoaded false.
            boolean status = NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    NBFLog.i(TAG, "[pike] loadPluginExtraInfo begins.");
                    TimeStat.begin(TAG, "loadPluginExtraInfo");
                    loadPluginExtraInfo(defaultPluginInfos);
                    TimeStat.end(TAG, "loadPluginExtraInfo");
                }
            });
            NBFLog.i(TAG, "[pike] start load plugin extras thread status: " + status);
        }

        @Override
        public void onLoadFailed(int errorCode) {
            Logger2.logErrorTagged(TAG, "plugin load failed errorCode:" + errorCode);
            long loadCost = SystemClock.elapsedRealtime() - mTimestampBeginLoad;
            // 测速用的代码，插件未加载过则loadedEver=false
            String lastLoadInfo = NBFSettings.getString(LOAD_PLUGIN_FLAG, "");
            boolean loadedEver = !TextUtils.isEmpty(lastLoadInfo);
            String eventName = "PluginLoadFirstTimeV1";
            if (loadedEver) {
                eventName = "PluginLoadV1";
            }
            NBFBeacon.report(eventName, false, loadCost, errorCode, new String[]{getReportTimeCost(loadCost)});
            NBFStatLog.DyeLog.d(TAG, "[pike] load plugin failed, errorCode: " + errorCode);
        }

        private void registerPluginConfig(LoadedPluginInfo loadedPluginInfo, PluginInfo pluginInfo) {
            NBFLog.d(TAG, "add link Receiver :" + pluginInfo.packageName);
            // May be null when the plugin has no usable PluginConfig; the entry still goes into
            // mPlugins, with a null pluginInfoEx.
            final PluginInfoEx pluginInfoEx = PluginUtils.getPluginInfoEx(loadedPluginInfo.packageName, loadedPluginInfo.classLoader);
            final LoadedPluginInfo loadedPluginInfoFinal = loadedPluginInfo;
            NBFPluginInfo nbfPluginInfo = new NBFPluginInfo();
            nbfPluginInfo.baseInfo = loadedPluginInfo;
            nbfPluginInfo.pluginInfoEx = pluginInfoEx;
            // A repeated package name replaces the earlier entry.
            mPlugins.put(loadedPluginInfo.packageName, nbfPluginInfo);
            if (pluginInfoEx != null) {
                if (pluginInfoEx.pluginLinkReceiver != null) {
                    NBFLog.d(TAG, "add link Receiver :" + pluginInfo.packageName);
                    LinkStub.getInstance().registerLinkReceiver(pluginInfoEx.pluginLinkReceiver);
                }
                if (pluginInfoEx.mPluginPushReceiver != null) {
                    NBFLog.d(TAG, "add push Receiver :" + pluginInfo.packageName);
                    NBFNetworkPush.registerPushCallback(pluginInfoEx.mPluginPushReceiver.getPushType(),
                            pluginInfo.packageName, pluginInfoEx.mPluginPushReceiver);
                }
                if (pluginInfoEx.pluginNetworkConsumer != null) {
                    FlutterPlugin.INSTANCE.addNetworkConsumer(pluginInfoEx.pluginNetworkConsumer);
                }
                if (pluginInfoEx.pluginApplication != null) {
                    // On the main thread, attach is invoked reflectively on the plugin's
                    // application object with the plugin appContext, and only then is onCreate
                    // called, matching the order Android uses for an Application.
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Reflect.wrap(pluginInfoEx.pluginApplication).invoke("attach", new Object[]{loadedPluginInfoFinal.appContext});
                            pluginInfoEx.pluginApplication.onCreate();
                        }
                    });
                }
            }
        }
    }
}
