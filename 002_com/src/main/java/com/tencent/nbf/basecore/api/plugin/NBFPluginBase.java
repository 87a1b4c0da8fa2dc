/*
 * Abstract contract for the plugin implementation that NBFPlugin looks up by name. NBFPlugin
 * forwards each call and supplies false or null when no implementation is found.
 */
package com.tencent.nbf.basecore.api.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * @note 用来实现和上层模块对接的抽象类，由 {@link NBFPlugin} 调用
 */
public abstract class NBFPluginBase {

    /**
     * Public constants shared by implementations and callers: a fully qualified service class name
     * and three key strings, one of them spelled KEY_EXTRA_BUNLDE.
     */
    public static final String PROXY_SERVICE_NAME = "com.tencent.shell.plugin.proxy.SdkProxyService";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_CLASS = "class";
    public static final String KEY_EXTRA_BUNLDE = "extra_bundle";

    public abstract boolean startActivity(Intent intent);

    public abstract boolean startActivityForResult(Activity context, Intent intent, int Code);

    public abstract ComponentName startService(Intent service);

    public abstract boolean bindService(Intent service, ServiceConnection conn, int flags);

    public abstract Context createActivityBaseContext(Context baseContext, ClassLoader classloader);

    public abstract Context createActivityBaseContext(Context baseContext, String extra);

    /**
     * Exposed to callers as NBFPlugin.isExtraPluginInfoReady.
     */
    public abstract boolean isExtraInfoReady();

    public abstract Context getPluginContext();
}
