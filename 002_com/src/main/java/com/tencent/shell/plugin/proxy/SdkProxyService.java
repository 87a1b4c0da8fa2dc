/*
 * Hosts plugin Service objects inside this one real Android service and forwards lifecycle
 * callbacks to them. Start and bind intents carry "package" and "class" extras. The package picks
 * a loaded plugin from PluginManager, whose class loader builds the class reflectively. An "init"
 * method is then invoked with this proxy and the plugin context, onCreate runs, and the instance
 * is cached by class name. Later start, bind, unbind and rebind calls reuse the cached instance,
 * and onDestroy tears all of them down; a failure before forwarding stops the proxy.
 */
package com.tencent.shell.plugin.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;
import com.tencent.shell.plugin.framework.PluginManager;
import com.tencent.shell.plugin.utils.PluginLog;
import com.tencent.shell.plugin.utils.Reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * A proxy service that hosts plugin services and forwards lifecycle calls to them.
 */
public class SdkProxyService extends Service {

    /**
     * Plugin service instances keyed by the "class" extra alone; an entry is added only after
     * construction, init and onCreate have all succeeded. It is read and written only from
     * lifecycle callbacks, which Android runs on the main thread, and it has no locking.
     */
    private Map<String, Service> services = new HashMap<String, Service>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A restarted sticky service can receive a null intent; a null intent and missing extras
        // are treated the same way, by stopping the proxy.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onCreate finish! intent extra is null!");
            stopSelf();
            return START_NOT_STICKY;
        }

        String targetPackage = extras.getString("package");
        String targetClass = extras.getString("class");

        // If the named plugin is not loaded there is no class loader to build from;
        // START_NOT_STICKY keeps the system from recreating the proxy for this start.
        LoadedPluginInfo info = PluginManager.getInstance().getLoadedPlugin(targetPackage);
        if (info == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onStartCommand finish! loaded pluginInfo is null! tartgetPackage="+targetPackage);
            stopSelf();
            return START_NOT_STICKY;
        }

        Service service = services.get(targetClass);
        // Records how far creation got, for the log: 1 covers loading and constructing, 2 the init
        // call, and 3 onCreate and caching. After the later increment it reads 4 for a freshly
        // created service, or 1 for a cached one (0 + 1).
        int exceptionStep = 0;
        if (service == null) {
            try {
                exceptionStep = 1;
                service = Reflect.ofClassName(targetClass, info.classLoader)
                        .create().get();
                exceptionStep = 2;
                // Reflect matches init by the runtime classes of its arguments, so the plugin's
                // init must accept parameters assignable from this proxy and the context's class.
                // It runs before onCreate so the plugin service is attached before its own
                // lifecycle starts.
                Reflect.wrap(service)
                        .invoke("init", this, info.pluginContext);
                exceptionStep = 3;
                if (service != null) {
                    service.onCreate();
                    // The instance is cached only once onCreate has returned, so if onCreate
                    // throws nothing is stored and the next start retries full creation.
                    services.put(targetClass, service);
                }
            } catch (Throwable t) {
                PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onCreate finish! create plugin service instance EXCEPTION！\nexceptionStep:"+exceptionStep);
                NBFLog.e("PluginManager_SdkProxyService", t);
                stopSelf();
                return START_NOT_STICKY;
            }
        }

        if (service == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onCreate finish! create plugin service instance return null. tartgetClass="+targetClass + "\nexceptionStep:"+exceptionStep);
            stopSelf();
            return START_NOT_STICKY;
        }

        exceptionStep++;
        try {
            // The plugin's return value becomes this proxy's start mode.
            return service.onStartCommand(intent, flags, startId);
        } catch (Throwable t) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onCreate finish! call plugin service onCreate method EXCEPTION！\nexceptionStep:"+exceptionStep);
            NBFLog.e("PluginManager_SdkProxyService", t);
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        // Each cached service gets onDestroy. A throwing one is only logged, so the remaining
        // services are still destroyed before the map is cleared and the proxy itself is
        // destroyed.
        for (Service service : services.values()) {
            try {
                service.onDestroy();
            } catch (Throwable t) {
                NBFLog.e("PluginManager_SdkProxyService", t);
            }
        }
        services.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Uses the same lookup and creation sequence as onStartCommand, but reports failure by
        // returning a null binder instead of a start mode.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! intent extra is null!");
            stopSelf();
            return null;
        }

        String targetPackage = extras.getString("package");
        String targetClass = extras.getString("class");

        LoadedPluginInfo info = PluginManager.getInstance().getLoadedPlugin(targetPackage);
        if (info == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! loaded pluginInfo is null! tartgetPackage="+targetPackage);
            stopSelf();
            return null;
        }

        Service service = services.get(targetClass);
        int exceptionStep = 0;
        if (service == null) {
            try {
                exceptionStep = 1;
                service = Reflect.ofClassName(targetClass, info.classLoader)
                        .create().get();
                exceptionStep = 2;
                Reflect.wrap(service).invoke("init", this, info.pluginContext);
                exceptionStep = 3;
                if (service != null) {
                    service.onCreate();
                    services.put(targetClass, service);
                }
            } catch (Throwable t) {
                PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! create plugin service instance EXCEPTION！\nexceptionStep:"+exceptionStep);
                NBFLog.e("PluginManager_SdkProxyService", t);
                stopSelf();
                return null;
            }
        }

        if (service == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! create plugin service instance return null. tartgetClass="+targetClass + "\nexceptionStep:"+exceptionStep);
            stopSelf();
            return null;
        }

        exceptionStep++;
        try {
            // Returns the plugin's binder; if the plugin throws, control falls through to the null
            // return below.
            return service.onBind(intent);
        } catch (Throwable t) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! call plugin service onCreate method EXCEPTION！\nexceptionStep:"+exceptionStep);
            NBFLog.e("PluginManager_SdkProxyService", t);
            stopSelf();
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only the "class" extra is used here, and no instance is created. Missing extras return
        // false, which tells the system not to deliver onRebind later.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! intent extra is null!");
            return false;
        }

        String targetClass = extras.getString("class");
        Service service = services.get(targetClass);
        if (service != null) {
            try {
                // The plugin's answer decides whether onRebind will be delivered. A class with no
                // cached instance, or one whose onUnbind throws, gets the base Service result
                // instead.
                return service.onUnbind(intent);
            } catch (Throwable t) {
                NBFLog.e("PluginManager_SdkProxyService", t);
            }
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            PluginLog.c("PluginManager_SdkProxyService", "SdkProxyService onBind finish! intent extra is null!");
            return;
        }

        String targetClass = extras.getString("class");
        // Rebind is forwarded only to an already cached instance. The proxy's own super.onRebind
        // still runs afterwards in every case that has extras.
        Service service = services.get(targetClass);
        if (service != null) {
            try {
                service.onRebind(intent);
            } catch (Throwable t) {
                NBFLog.e("PluginManager_SdkProxyService", t);
            }
        }
        super.onRebind(intent);
    }
}
