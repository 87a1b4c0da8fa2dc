/*
 * Supplies the built-in plugin list: each call builds a fresh one-element list for a single plugin
 * package, and resolves its APK path from the package name through PluginPaths. The manager reads
 * this list to seed preferences in init and again to drive loading.
 */
package com.tencent.nbf.pluginframework.plugin;

import android.content.Context;

import com.tencent.shell.plugin.framework.PluginInfo;
import com.tencent.shell.plugin.framework.PluginPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * NBF插件默认配置信息
 */

public class NBFDefaultPluginConfig {
    // 本地plugin初始化标志
    static final String SP_TAG_PLUGIN_INIT_FLAG = "nbf_sp_plugin_init_flag";

    public static List<PluginInfo> getDefaultPluginInfos(Context ctx) {
        List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>(1);
        PluginInfo info = new PluginInfo();
        info.packageName = "com.tencent.nbf.robot.ava";
        info.pluginName = "robotAva-release-unsigned";
        info.buildNo = "1";
        info.versionCode = 1;
        info.versionName = "1.0";
        info.filePath
                = PluginPaths.getPluginBaseApkPath(ctx, info.packageName);
        // The label holds the entry activity class name, which the manager pairs with packageName
        // to allocate a shell activity.
        info.label = "com.tencent.nbf.robot.ava.main.MainFrameActivity";
        pluginInfos.add(info);

        return pluginInfos;
    }
}
