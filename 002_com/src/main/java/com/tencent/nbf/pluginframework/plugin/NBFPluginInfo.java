/*
 * Pairs a plugin's loaded framework record with the extra config read from its PluginConfig class.
 */
package com.tencent.nbf.pluginframework.plugin;

import com.tencent.nbf.basecore.PluginInfoEx;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;

/**
 * NBFPlugin的信息pojo
 */

public class NBFPluginInfo {
    LoadedPluginInfo baseInfo;
    PluginInfoEx pluginInfoEx;
}
