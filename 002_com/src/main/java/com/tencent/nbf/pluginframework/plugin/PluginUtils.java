/*
 * Loads the class named by the plugin package plus ".PluginConfig" from the plugin's class loader,
 * creates it through its no-argument constructor and returns the PluginInfoEx it gives.
 */
package com.tencent.nbf.pluginframework.plugin;

import com.tencent.nbf.basecore.IPluginConfig;
import com.tencent.nbf.basecore.PluginInfoEx;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.utils.Logger2;

public class PluginUtils {
    private static String TAG = "PluginUtils";

    public static PluginInfoEx getPluginInfoEx(String pluginPack, ClassLoader classLoader) {
        PluginInfoEx pluginInfoEx = null;
        try {
            NBFLog.d(TAG, "tmk debug plugin getPluginInfoEx begin");
            // Passing false as the initialize argument defers static initializers until
            // newInstance runs.
            Class<?> localClass = Class.forName(pluginPack + ".PluginConfig", false, classLoader);
            NBFLog.d(TAG, "tmk debug plugin getPluginInfoEx middle");
            IPluginConfig injectResult = (IPluginConfig) localClass.newInstance();
            NBFLog.d(TAG, "tmk debug plugin getPluginInfoEx end");
            pluginInfoEx = injectResult.getConfig();
            NBFLog.d(TAG, "tmk debug plugin getPluginInfoEx end_0");
        } catch (Exception e) {
            Logger2.logErrorTagged(TAG, "Load PluginConfig failed Exception : " + e.getMessage());
        }
        return pluginInfoEx;
    }
}
