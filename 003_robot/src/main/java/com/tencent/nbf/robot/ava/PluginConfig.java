/*
 * Supplies the host with this plugin's configuration: the entry activity class name, the link
 * receiver, the push receiver, the network consumer and the application object.
 */
package com.tencent.nbf.robot.ava;

import com.tencent.nbf.basecore.IPluginConfig;
import com.tencent.nbf.basecore.PluginInfoEx;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.flutter.NetworkConsumer;

public class PluginConfig implements IPluginConfig {

    public static final String TAG = "PluginConfig";
    @Override
    public PluginInfoEx getConfig() {
        NBFLog.e(TAG, "xqm debug plugin getConfig begin");
        PluginInfoEx pluginInfo = new PluginInfoEx();
        //插件入口activity class name
        pluginInfo.entryActivity = "com.tencent.nbf.robot.ava.ui.activity.TestActivity";
        NBFLog.e(TAG, "xqm debug plugin getConfig middle");
        // Each getConfig call builds a new PluginLinkReceiver, which subscribes itself to the
        // plugin-extra-loaded event in its constructor, and a new AvaApplication, while the push
        // receiver is the shared singleton.
        PluginLinkReceiver linkReceiver = new PluginLinkReceiver();
        NBFLog.e(TAG, "xqm debug plugin getConfig middle 1");
        pluginInfo.pluginLinkReceiver = linkReceiver;
        pluginInfo.mPluginPushReceiver = PluginPushReceiver.getInstance();
        pluginInfo.pluginNetworkConsumer = new NetworkConsumer();
        pluginInfo.pluginApplication = new AvaApplication();

        NBFLog.e(TAG, "xqm debug plugin getConfig end");
        return pluginInfo;
    }
}
