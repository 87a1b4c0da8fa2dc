/*
 * PluginActivityLauncher starts a plugin activity by launching the proxy activity in the given
 * context's package. The target package and class go in extras named "package" and "class", and
 * the caller's bundle, if any, goes under "extra_bundle". When PluginManager has no loaded plugin
 * for the given name, it returns false and starts nothing.
 */
package com.tencent.shell.plugin.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.shell.plugin.framework.PluginManager;
import com.tencent.shell.plugin.utils.PluginLog;

public class PluginActivityLauncher {
    public static boolean startPluginActivity(Context context, String targetPluginName, String targetPluginClassName, Bundle extra){
        //check plugin loaded;
        if(PluginManager.getInstance().getLoadedPlugin(targetPluginName) == null){
            PluginLog.logError("miles", "startPluginActivity failed! Plugin not loaded..");
            return false;
        }

        //start proxy
        Intent pluginIntent = new Intent();
        // setClassName(context, ...) uses the context's own package, so the proxy must be declared
        // by that app.
        pluginIntent.setClassName(context, ProxyClassNames.activityProxyClassName);
        pluginIntent.putExtra("package", targetPluginName);
        pluginIntent.putExtra("class", targetPluginClassName);
        if(extra != null){
            pluginIntent.putExtra("extra_bundle", extra);
        }

        if(!(context instanceof Activity)) {
            // 从Service等非Activity中打开Activity，需要加此标志
            pluginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(pluginIntent);
        return true;
    }
}
