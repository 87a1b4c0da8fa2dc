/*
 * Holds process-wide static state for the push SDK: the Context, a debug flag, the bound account,
 * alias and device id, and five pluggable strategy objects supplied by the host app. The init
 * method stores the context and the flag, starts DownloaderManager, and initialises MultiPush only
 * when it runs in the process whose name equals the package name. Most getters for the context and
 * the strategies throw NotProvideCapabilityException when the value has not been set; the report
 * getter instead prints a trace and returns null. The bind and unbind methods record the value
 * locally and then call MultiPushAccountEngine with an unbind flag.
 */
package com.tencent.ngg.multipush;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.ngg.api.download.KeyValueStore;
import com.tencent.ngg.api.download.DownloadManager;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.api.download.DownloadReporter;
import com.tencent.ngg.api.download.DataSink;
import com.tencent.ngg.multipush.downloader.DownloaderManager;
import com.tencent.ngg.multipush.exception.NotProvideCapabilityException;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.plugin.MultiPushAccountEngine;

/**
 * <p>
 * MultiPushHelper
 */
public class MultiPushHelper {
    private static final String TAG = MultiPushHelper.class.getSimpleName();

    /**
     * This is null until init runs; getContext depends on that to detect a missing init.
     */
    private static Context sContext;                         // 保存外部传入的context
    private static boolean isDebug;                         // 记录外部传入的isDebug标识
    /**
     * The account, alias and device id start as empty strings, so their getters return "" rather
     * than null before any bind or set call.
     */
    private static String account = "";                      // 记录当前绑定的帐号Id
    private static String alias = "";                      // 记录当前绑定的别名
    private static String sDeviceId = "";                     // 记录当前deviceId

    // 网络获取策略
    private static RequestSender networkStrategy;
    private static DownloadReporter reportStrategy;
    private static KeyValueStore cacheStrategy;
    private static DataSink selfPushStrategy;
    private static DownloadManager downloadStrategy;
    /***
     * 初始化
     *
     * @param context 当前应用程序的上下文
     * @param isDebug 是否处于开发者模式或者debug模式下,true表示debug模式，false表示正式发布状态
     */
    public static void init(Context context, boolean isDebug) {
        // Both fields must be assigned before initMultiPushSDK, because it reads sContext and
        // isDebug and calls getContext, which would throw if sContext were still null.
        sContext = context;
        MultiPushHelper.isDebug = isDebug;
        // 初始化下载管理器
        DownloaderManager.getInstance().init();
        // 初始化MultiPushSDK
        initMultiPushSDK();
    }

    /***
     *获取init时传入的上下文
     *
     * @return 返回init时传入的上下文
     * @throws NotProvideCapabilityException 业务侧没有调用init函数进行初始化幷且调用getContext获取时会抛出异常
     */
    public static Context getContext() {
        // Because getContext declares no throws clause, this exception is unchecked and reaches
        // any caller that runs before init.
        if (sContext == null) {
            throw new NotProvideCapabilityException("MultiPushHelper no initialization, you need to "
                    + "call the 'init' method first.");
        }
        return sContext;
    }

    /***
     * 设置当前应用的debug模式,或者说开发者模式
     *
     * @param isDebug 是否处于debug模式下,true表示debug模式，false表示正式发布状态
     */
    public static void setDebugMode(boolean isDebug) {
        PushLog.d(TAG, "setDebugMode -> isDebug : " + isDebug);
        // Only the local flag changes here; MultiPush.setDebug is not called again, so the SDK
        // keeps whatever debug value it received at init.
        MultiPushHelper.isDebug = isDebug;
    }

    /***
     *获取当前应用是否处于debug模式下，如果为true表示当前使用debug模式，false表示当前使用的是release模式
     *
     * @return true或者false
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /***
     * 获取当前应用程序的版本号{@link android.content.pm.PackageInfo#versionCode}
     *
     * @return 当前应用程序的版本号，获取失败时返回0
     */
    public static int getAppVersionCode() {
        // Any failure is swallowed and 0 is returned, including the NotProvideCapabilityException
        // that getContext throws when init was never called.
        try {
            String pkg = getContext().getPackageName();
            int versionCode = getContext().getPackageManager().getPackageInfo(pkg, 0).versionCode;
            PushLog.d(TAG, "getAppVersionCode -> versionCode : " + versionCode);
            return versionCode;
        } catch (Exception e) {
            // NOOP
        }
        return 0;
    }

    /***
     * 设置当前要使用的网络获取策略
     *
     * @param strategy 网络获取策略实例{RequestSender}
     */
    public static void setNetworkStrategy(RequestSender strategy) {
        PushLog.d(TAG, "setNetworkStrategy -> strategy : " + strategy);
        networkStrategy = strategy;
    }

    /***
     * 获取当前设置的网络获取策略
     *
     * @return 返回当前设置的网络获取策略{@link RequestSender}实例
     * @throws NotProvideCapabilityException 业务侧没有调用setNetworkStrategy提供网络获取策略并且调用getNetworkStrategy获取时会抛出异常
     */
    public static RequestSender getNetworkStrategy() {
        // A missing network strategy is reported as an exception here, not as a null return.
        if (networkStrategy == null) {
            throw new NotProvideCapabilityException("You need to call the 'setNetworkStrategy' method first to provide network capability.");
        }
        return networkStrategy;
    }

    /***
     * 设置当前要使用的缓存策略
     *
     * @param strategy 缓存策略实例{KeyValueStore}
     */
    public static void setCacheStrategy(KeyValueStore strategy) {
        PushLog.d(TAG, "setCacheStrategy -> strategy : " + strategy);
        cacheStrategy = strategy;
    }

    /***
     * 获取当前设置的缓存策略
     *
     * @return 返回当前设置的缓存策略{@link com.tencent.ngg.api.download.KeyValueStore}实例
     * @throws NotProvideCapabilityException 业务侧没有调用setCacheStrategy提供缓存策略并且调用getCacheStrategy获取时会抛出异常
     */
    public static KeyValueStore getCacheStrategy() {
        if (cacheStrategy == null) {
            throw new NotProvideCapabilityException("You need to call the 'setCacheStrategy' method first to provide K-V cache capability.");
        }
        return cacheStrategy;
    }

    /***
     * 设置当前要使用的上报策略
     *
     * @param strategy 上报策略实例{DownloadReporter}
     */
    public static void setReportStrategy(DownloadReporter strategy) {
        PushLog.d(TAG, "setReportStrategy -> strategy : " + strategy);
        reportStrategy = strategy;
    }

    /***
     * 获取当前设置的上报策略
     *
     * @return 返回当前设置的上报策略{@link com.tencent.ngg.api.download.DownloadReporter}实例，如果为null表示业务侧没有设置
     */
    public static DownloadReporter getReportStrategy() {
        // The exception is thrown and caught inside this block and only its stack trace is
        // printed. The method therefore never throws and returns null when no strategy is set, so
        // callers must check the result for null.
        if (reportStrategy == null) {
            try {
                throw new NotProvideCapabilityException("You need to call the 'setReportStrategy' method first to provide report capability.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportStrategy;
    }

    public static void setSelfPushStrategy(DataSink strategy){
        PushLog.d(TAG, "setSelfPushStrategy -> strategy : " + strategy);
        selfPushStrategy = strategy;
    }

    public static DataSink getSelfPushStrategy(){
       // Like the network, cache and download getters, this getter throws when no strategy was
       // provided.
       if (selfPushStrategy == null){
           throw new NotProvideCapabilityException("You need to call the 'setSelfPushStrategy' method first to provide self push capability.");
       }
       return selfPushStrategy;
    }

    /***
     * 设置当前要使用的下载策略
     *
     * @param strategy 下载策略实例{DownloadManager}
     */
    public static void setDownloaderStrategy(DownloadManager strategy) {
        PushLog.d(TAG, "setDownloaderStrategy -> strategy : " + strategy);
        downloadStrategy = strategy;
    }

    /***
     * 获取当前设置的下载策略
     *
     * @return 返回当前设置的下载策略{@link DownloadManager}实例
     * @throws NotProvideCapabilityException 业务侧没有调用setDownloaderStrategy提供下载策略并且调用getDownloaderStrategy获取时会抛出异常
     */
    public static DownloadManager getDownloaderStrategy() {
        if (downloadStrategy == null) {
            throw new NotProvideCapabilityException("You need to call the 'setDownloaderStrategy' method first to provide download capability.");
        }
        return downloadStrategy;
    }

    /***
     * 初始化MultiPushSDK
     */
    private static void initMultiPushSDK() {
        // 获取当前进程名
        String processName = processName(sContext);
        // 获取当前应用程序的包名
        String pkgName = sContext.getPackageName();
        // 如果包名等于当前进程名则进行sdk初始化
        if (processName.equals(pkgName)) {
            // Execution reaches this point only in the process named exactly after the package,
            // for example "com.example.app". A process named "com.example.app:remote" skips this
            // branch, yet init has already started DownloaderManager there.
            pkgName = sContext.getPackageName();
            PushLog.d(TAG, "initMultiPushSDK -> pkgName : " + pkgName);
            // 初始化
            MultiPush.init(getContext());
            // The debug flag is applied after MultiPush.init, so it reaches the context once that
            // has been initialised.
            MultiPush.setDebug(isDebug);
        }
    }

    /***
     * 获取当前进程的进程名
     *
     * @param context 上下文
     * @return 返回当前进程的进程名，找不到时返回null
     */
    private static String processName(Context context) {
        // 当前进程id
        int pid = android.os.Process.myPid();
        // 管理进程的系统服务
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历正在运行的进程信息，以寻找当前进程名
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            // The method returns the name of the first running-process entry whose pid matches
            // this process, and null when no entry matches.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /***
     * 绑定Alias推送
     *
     * @param alias Alias字符串
     */
    public static int bindAlias(String alias) {
        // The alias is stored before the engine call whatever code the engine returns. Passing
        // false as the second argument means bind rather than unbind.
        MultiPushHelper.alias = alias;
        return MultiPushAccountEngine.getInstance().bindAlias(alias, false);
    }

    /***
     * 解绑Alias推送
     *
     * @param alias Alias字符串
     */
    public static int unBindAlias(String alias) {
        // The local alias is cleared to "" rather than compared with the argument, and the engine
        // is called with true to unbind the given alias.
        MultiPushHelper.alias = "";
        return MultiPushAccountEngine.getInstance().bindAlias(alias, true);
    }

    /***
     * 绑定ID推送
     *
     * @param id ID字符串
     */
    public static int bindAccount(String id) {
        // The account is recorded locally first and then bound through the engine with false.
        account = id;
        return MultiPushAccountEngine.getInstance().bindAccount(id, false);
    }

    /***
     * 解绑ID推送
     *
     * @param id ID字符串
     */
    public static int unBindAccount(String id) {
        // The account is cleared locally and the given id is passed to the engine with true to
        // unbind it.
        account = "";
        return MultiPushAccountEngine.getInstance().bindAccount(id, true);
    }

    /***
     * 设置deviceId
     *
     * @param deviceId deviceId字符串
     */
    public static void setDeviceId(String deviceId) {
        // The value is stored without any check, so a null passed in is later returned by
        // getDeviceId.
        sDeviceId = deviceId;
    }

    /***
     * 获取deviceId
     *
     * @return 返回deviceId
     */
    public static String getDeviceId() {
        return sDeviceId;
    }

    /***
     *获取当前绑定的帐号Id
     *
     * @return 当前绑定的帐号Id
     */
    public static String getBindAccount() {
        return account;
    }

    /**
     * 获取当前绑定的别名
     *
     * @return {@link String}
     */
    public static String getBindAlias() {
        return alias;
    }

}
