/*
 * Routes requests to start or bind plugin components through host-side components, and builds
 * Contexts for loaded plugins. Each start and bind method looks up the intent's component class
 * name in NBFPluginManager. When a plugin component is found, the intent is rebuilt. Activities go
 * through createTargetIntent, which targets a shell activity chosen by NBFPluginManager. Services
 * are sent to one fixed proxy service, with the plugin's package, class and original extras
 * carried as extras. If the intent has no component or no plugin mapping, nothing is started and
 * the method returns false or null. The context methods wrap a loaded plugin's info and a class
 * loader in a PluginContext. The one instance is created eagerly when the class is initialized.
 */
package com.tencent.nbf.pluginframework.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPluginBase;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.shell.plugin.framework.PluginContext;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;
import com.tencent.shell.plugin.framework.PluginManager;

import java.util.Collection;

public class NBFPluginStub extends NBFPluginBase
{
    private static final String TAG = "NBFPluginStub";

    public static NBFPluginStub getInstance()
    {
        return sInstance;
    }

    /**
     * Built during class initialization, so getInstance needs no lock and never returns null.
     */
    private static NBFPluginStub sInstance = new NBFPluginStub();

    @Override
    public boolean startActivity(Intent paramIntent)
    {
        NBFLog.i(TAG, "[stubdev] start activity intent: " + paramIntent);
        // The application context is used rather than the caller's. That is why
        // FLAG_ACTIVITY_NEW_TASK is added below: starting an activity from a non-Activity context
        // requires it.
        Context context = AppContextHolder.getAppContext();
        ComponentName component = paramIntent.getComponent();
        NBFLog.i(TAG, "[stubdev] start activity component: " + component);
        if (component != null)
        {
            ComponentName pluginComponent = NBFPluginManager.getInstance().getPluginComponent(component.getClassName());
            NBFLog.i(TAG, "[stubdev] start activity plgin component: " + pluginComponent);
            if (pluginComponent != null)
            {
                // The original component is replaced by the shell activity, while the extras and
                // flags of the incoming intent are copied over.
                Intent newIntent = createTargetIntent(context, pluginComponent.getPackageName(),
                        pluginComponent.getClassName(), paramIntent.getExtras(), paramIntent.getFlags());
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any exception from the launch is logged and reported as false instead of
                // reaching the caller.
                try
                {
                    context.startActivity(newIntent);
                    return true;
                }
                catch (Exception e)
                {
                    NBFLog.e(TAG, "[stubdev] start plugin activity error." + pluginComponent, e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean startActivityForResult(Activity hostActivity, Intent paramIntent, int requestCode)
    {
        NBFLog.i(TAG, "[stubdev] start activity for result ac: " + hostActivity + ", in: " + paramIntent + ", rc: " + requestCode);
        Context context = AppContextHolder.getAppContext();
        ComponentName component = paramIntent.getComponent();
        NBFLog.i(TAG, "[stubdev] start activity for result comp: " + component);
        if (component != null)
        {
            ComponentName pluginComponent = NBFPluginManager.getInstance().getPluginComponent(component.getClassName());
            NBFLog.i(TAG, "[stubdev] start activity for result plugin comp: " + pluginComponent);
            if (pluginComponent != null)
            {
                Intent newIntent = createTargetIntent(context, pluginComponent.getPackageName(),
                        pluginComponent.getClassName(), paramIntent.getExtras(), paramIntent.getFlags());
                // NEW_TASK is not added on this path, and the launch goes through hostActivity so
                // that the result returns to it. An activity started for result in a new task has
                // its result cancelled at once. hostActivity must be non-null.
                try
                {
                    hostActivity.startActivityForResult(newIntent, requestCode);
                    return true;
                }
                catch (Exception e)
                {
                    NBFLog.e(TAG, "[stubdev] start ac for result error: " + pluginComponent, e);
                }
            }
        }
        return false;
    }

    @Override
    public ComponentName startService(Intent paramIntent)
    {
        ComponentName component = paramIntent.getComponent();
        NBFLog.i(TAG, "[stubdev] start service target comp: " + component);
        if (component != null)
        {
            ComponentName pluginCompoent = NBFPluginManager.getInstance().getPluginComponent(component.getClassName());
            NBFLog.i(TAG, "[stubdev] start service get plugin comp: " + pluginCompoent);
            if (pluginCompoent != null)
            {
                Context context = AppContextHolder.getAppContext();
                Intent proxyIntent = new Intent();
                // Every plugin service runs behind this single proxy class. The real target
                // travels in the "package" and "class" extras. The caller's extras are nested
                // under "extra_bundle" rather than merged, unlike the activity path.
                proxyIntent.setClassName(context, "com.tencent.shell.plugin.proxy.SdkProxyService");
                proxyIntent.putExtra("package", pluginCompoent.getPackageName());
                proxyIntent.putExtra("class", pluginCompoent.getClassName());
                Bundle extras = paramIntent.getExtras();
                if (extras != null)
                {
                    proxyIntent.putExtra("extra_bundle", extras);
                }
                // The returned name is the one the system reports for the proxy start, not the
                // plugin's component.
                ComponentName rCompoent = context.startService(proxyIntent);
                NBFLog.i(TAG, "[stubdev] start service result: " + rCompoent);
                return rCompoent;
            }
        }
        return null;
    }

    @Override
    public boolean bindService(Intent paramIntent, ServiceConnection paramServiceConnection, int flags)
    {
        ComponentName component = paramIntent.getComponent();
        NBFLog.i(TAG, "[stubdev] bind service target comp: " + component);
        if (component != null)
        {
            ComponentName pluginCompoent = NBFPluginManager.getInstance().getPluginComponent(component.getClassName());
            NBFLog.i(TAG, "[stubdev] bind service get plugin comp: " + pluginCompoent);
            if (pluginCompoent != null)
            {
                Context context = AppContextHolder.getAppContext();
                Intent proxyIntent = new Intent();
                proxyIntent.setClassName(context, "com.tencent.shell.plugin.proxy.SdkProxyService");
                proxyIntent.putExtra("package", pluginCompoent.getPackageName());
                proxyIntent.putExtra("class", pluginCompoent.getClassName());
                Bundle extras = paramIntent.getExtras();
                if (extras != null)
                {
                    proxyIntent.putExtra("extra_bundle", extras);
                }
                // The ServiceConnection is bound to the proxy service, so it receives whatever
                // binder that proxy returns.
                return context.bindService(proxyIntent, paramServiceConnection, flags);
            }
        }
        return false;
    }

    @Override
    public Context createActivityBaseContext(Context hostContext, ClassLoader classLoader)
    {
        Collection<LoadedPluginInfo> loadInfo = PluginManager.getInstance().getLoadedPlugins();
        PluginContext pc = null;
        // Takes whichever plugin the collection yields first, so the choice depends on the order
        // that getLoadedPlugins returns. With no loaded plugins, the result is null. The given
        // classLoader is used instead of the plugin's own.
        for (LoadedPluginInfo info : loadInfo)
        {
            pc = new PluginContext(hostContext, info.pluginInfo, classLoader);
            break;  // 只使用第一个已加载的plugin
        }
        NBFLog.i(TAG, "[stubdev] get plugin context by class loader: " + pc);
        return pc;
    }

    @Override
    public Context getPluginContext()
    {
        // Always asks for one fixed plugin package; a null result depends on NBFPluginManager.
        return NBFPluginManager.getInstance().getPluginContext("com.tencent.nbf.robot.ava");
    }

    @Override
    public Context createActivityBaseContext(Context hostContext, String pluginPkgName)
    {
        // A null name or a name with no loaded plugin gives null. On a match, the plugin's own
        // class loader is used, unlike the overload above.
        if (pluginPkgName == null) {
            return null;
        }
        PluginContext pc = null;
        Collection<LoadedPluginInfo> loadInfo = PluginManager.getInstance().getLoadedPlugins();
        for (LoadedPluginInfo info : loadInfo)
        {
            if (pluginPkgName.equals(info.packageName)) {
                pc = new PluginContext(hostContext, info.pluginInfo, info.classLoader);
                break;
            }
        }
        NBFLog.i(TAG, "[stubdev] get plugin context by class loader: " + pc);
        return pc;
    }

    @Override
    public boolean isExtraInfoReady()
    {
        return NBFPluginManager.getInstance().isExtraLoaded();
    }

    /**
     * Example: for an unmapped shell, getShellActivity returns null and no component is set,
     * leaving only the extras. "package" is written before the incoming extras are merged, so an
     * incoming extra named "package" replaces it.
     */
    private static Intent createTargetIntent(Context context, String pkgName, String className, Bundle extras, int flags)
    {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(pkgName, className);
        String shell = NBFPluginManager.getInstance().getShellActivity(comp);
        NBFLog.i(TAG, "[stubdev] createTargetIntent shell activity: " + shell);
        intent.putExtra("package", pkgName);
        if (shell != null) {
            intent.setClassName(context, shell);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A flags value of 0 adds nothing. A negative value, which has its top bit set, is skipped
        // as well.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        return intent;
    }
}
