/*
 * Boots the app one process at a time: onCreate starts timing, stores the application context and
 * asks ServiceManagerClient to start the network services in every process. Only the process named
 * after the package runs the full startup; the process named package plus ":ngg" only initializes
 * logging, and any other process stops after the service request. The full startup initializes
 * logging, core services and the plugin manager, loads all plugins, registers activity lifecycle
 * callbacks and finally patches the class loader, with each phase timed by TimeStat begin and end
 * calls.
 */
package com.tencent.nbf.pluginframework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.utils.LifeCycleListener;
import com.tencent.nbf.pluginframework.bridge.NetWorkUnityInterface;
import com.tencent.nbf.pluginframework.core.NBFLogStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.utils.AppContext;
import com.tencent.shell.plugin.framework.ClassLoaderPatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 主框架Application
 */
public class FrameworkApplication extends Application {

    private static final String TAG = "FrameworkApplication";

    private Context mContext;

    /**
     * Static, so it is shared across the process and stays null until setNetWorkUnityInterface is
     * called.
     */
    private static NetWorkUnityInterface netWorkUnityInterface;

    public static void setNetWorkUnityInterface(NetWorkUnityInterface netWorkUnityInterface) {
        FrameworkApplication.netWorkUnityInterface = netWorkUnityInterface;
    }

    public static NetWorkUnityInterface getNetWorkUnityInterface() {
        return netWorkUnityInterface;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //启动时间统计开始
        TimeStat.begin("cold_start");
        TimeStat.begin("icon_to_splash_begin");

        AppContextHolder.init(FrameworkApplication.this);
        AppContext.setContext(getApplicationContext());

        addService();

        // The daemon process gets only logging; other non-main processes return without further
        // setup, leaving mContext null.
        if(!isMainProcess()){
            if(isDaemonProcess()){
                initDaemonProcess();
            }
            return;
        }
        TimeStat.begin("framework_application");
        // Set only in the main process, before init passes it to the plugin manager.
        mContext = this;


        Log.i(TAG, "android version: " + Build.VERSION.SDK_INT);
        // Runs only on API 28 and above, before core services and plugins are initialized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.i(TAG, "need to close android p secure dialog.");
            closeAndroidPDialog();
        }
        //初始化宿主内部资源
        init();

        //安装系统插件
        ClassLoaderPatcher.patchClassLoader(this);
        TimeStat.end("framework_application");

    }

    private void addService() {
        TimeStat.begin("addService");
        Bundle bundle = new Bundle();
        ArrayList<String> services = new ArrayList<>();
        services.add("network_connection");
        services.add("network_push");
        // The service names travel under the "start_service" key to
        // ServiceManagerClient.startServer.
        bundle.putStringArrayList("start_service",services);
        ServiceManagerClient.startServer(this,bundle);
        TimeStat.end("addService");
    }

    protected boolean isMainProcess(){

        // Matches this process's pid against the running process list and compares that entry's
        // name with the package name. Returns false if the ActivityManager is unavailable or no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if(mActivityManager == null){
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appProcess:mActivityManager.getRunningAppProcesses()){
            if(pid == appProcess.pid){
                NBFLog.i(TAG,"[rroe] processName: "+appProcess.processName);
                if (getPackageName().equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isDaemonProcess(){

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if(mActivityManager == null){
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appProcess:mActivityManager.getRunningAppProcesses()){
            if(pid == appProcess.pid){
                NBFLog.i(TAG,"[rroe] processName: "+appProcess.processName);
                // The daemon is the process whose name is the package name followed by ":ngg".
                if ((getPackageName()+":ngg").equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
    protected void initCommon(){
        TimeStat.begin("log_init");
        NBFLogStub.getInstance().init(false,false);
        TimeStat.end("log_init");
    }

    protected void initDaemonProcess(){
        initCommon();
    }

    private void init() {

        // Logging is set up first, as in the daemon path, before core services and plugins are
        // initialized.
        initCommon();

        //核心服务加载
        TimeStat.begin("core_init");
        NBFCoreServiceManager.getInstance().initCoreService();
        TimeStat.end("core_init");

        //初始化插件框架
        TimeStat.begin("plugin_init");
        NBFPluginManager.getInstance().init(mContext);

        // Plugins load only after the plugin manager has been initialized with the context.
        NBFPluginManager.getInstance().loadAllPlugins();
        TimeStat.end("plugin_init");

        registerActivityLifecycleCallbacks(new LifeCycleListener());

    }

    /**
     * Runs two independent reflection steps, each with its own catch, so a failure in the first
     * still lets the second run. The second fetches the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true, marking the hidden-API warning dialog as already
     * shown.
     */
    private void closeAndroidPDialog() {
        try {
            // Only loads the class and makes its String constructor accessible; no instance is
            // created here.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            NBFLog.e(TAG, "PackageParser$Package constructor ex.", e);
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
            NBFLog.i(TAG, "[rroe] close android P dialog success.");
        } catch (Exception e) {
            NBFLog.e(TAG, "ActivityThread ex.", e);
        }
    }
}
