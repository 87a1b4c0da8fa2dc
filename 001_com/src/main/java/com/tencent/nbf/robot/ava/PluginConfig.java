/*
 * Builds the record the host reads to load this plugin: an entry activity class name, a new link
 * receiver for URI routing, and the shared push receiver, assembled afresh on each call.
 */
package com.tencent.nbf.robot.ava;

import com.tencent.nbf.basecore.IPluginConfig;
import com.tencent.nbf.basecore.PluginInfoEx;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class PluginConfig implements IPluginConfig {
    public PluginInfoEx getConfig() {
        NBFLog.e("xyz debug plugin getConfig begin");
        PluginInfoEx info = new PluginInfoEx();
        info.entryActivity = "com.tencent.nbf.robot.ava.ui.activity.TestActivity";
        NBFLog.e("xyz debug plugin getConfig middle");
        PluginLinkReceiver receiver = new PluginLinkReceiver();
        NBFLog.e("xyz debug plugin getConfig middle 1");
        info.pluginLinkReceiver = receiver;
        // The push receiver is a lazily created singleton, so every record returned here shares
        // the same listener registry.
        info.mPluginPushReceiver = PluginPushReceiver.getInstance();
        NBFLog.e("xyz debug plugin getConfig end");
        return info;
    }
}
