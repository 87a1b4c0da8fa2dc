/*
 * Maps a shell component name to the plugin component registered for it, and loads that class with
 * the owning plugin's loader. Returns null when no mapping exists.
 */
package com.tencent.shell.plugin.framework;

import android.content.ComponentName;

public class PluginClassResolver {
    public static Class<?> loadComponentClass(String componentName, boolean initInloadClass) throws ClassNotFoundException {
        ActivityContainer activityContainer = ActivityContainer.getInstance();
        ComponentName componentPackage = activityContainer.findComponentByShell(componentName);
        if (componentPackage != null){
            LoadedPluginInfo lpInfo = PluginManager.getInstance().getLoadedPlugin(componentPackage.getPackageName());
            // Precondition: the plugin named by the mapping must already be loaded, because the
            // result of getLoadedPlugin is used without a check.
            return lpInfo.classLoader.loadClass(componentPackage.getClassName());
        }
        return null;
    }

}
