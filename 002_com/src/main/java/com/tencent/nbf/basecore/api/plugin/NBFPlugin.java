/*
 * Static facade for starting plugin activities and services and for building plugin contexts. Each
 * method calls init, which on first success caches in sObj an NBFPluginBase channel instance found
 * by class name, then forwards the call to it. A failed lookup leaves sObj null and is logged, so
 * the next call tries again. Until then, boolean methods return false and object results return
 * null, which callers of startService and the context methods must check.
 */
package com.tencent.nbf.basecore.api.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * @note NBF 插件框架对外接口类，用来作为上层模块加载插件，启动插件代码功能
 */
public class NBFPlugin {
    private static final String TAG = "NBFPlugin";
    /**
     * @note 用来实现和上层模块对接的实现类，接口定义见 {@link NBFPluginBase}
     */
    private static NBFPluginBase sObj;

    private static boolean init() {
        if (sObj == null) {
            String clsName = String.format("com.tencent.nbf.pluginframework.core.%sNBFPluginStub", "");
            sObj = (NBFPluginBase) NBFModules.getInstance().getChannelInstance(NBFPluginBase.class, clsName);
            if (sObj == null) {
                NBFLog.e(TAG, "[jdoe] NBFPlugin init fail...");
                return false;
            }
            return true;
        }
        return true;
    }

    public static boolean startActivity(Intent intent) {
        if (init()) {
            return sObj.startActivity(intent);
        }
        return false;
    }

    public static boolean startActivityForResult(Activity context, Intent intent, int requestCode) {
        if (init()) {
            return sObj.startActivityForResult(context, intent, requestCode);
        }
        return false;
    }

    /**
     * Null when the lookup fails, which cannot be told apart from the implementation itself
     * returning null.
     */
    public static ComponentName startService(Intent service) {
        if (init()) {
            return sObj.startService(service);
        }
        return null;
    }

    public static boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (init()) {
            return sObj.bindService(service, conn, flags);
        }
        return false;
    }

    /**
     * Two overloads, one taking a ClassLoader and the other a String of extra info; both return
     * null when there is no implementation.
     */
    public static Context createActivityBaseContext(Context baseContext, ClassLoader classloader) {
        if (init()) {
            return sObj.createActivityBaseContext(baseContext, classloader);
        }
        return null;
    }

    public static Context createActivityBaseContext(Context baseContext, String extraInfo) {
        if (init()) {
            return sObj.createActivityBaseContext(baseContext, extraInfo);
        }
        return null;
    }

    /**
     * Forwards to isExtraInfoReady; false covers both not-ready and a failed lookup.
     */
    public static boolean isExtraPluginInfoReady() {
        if (init()) {
            return sObj.isExtraInfoReady();
        }
        return false;
    }

    public static Context getPluginContext() {
        if (init()) {
            return sObj.getPluginContext();
        }
        return null;
    }
}
