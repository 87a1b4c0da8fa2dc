/*
 * Mutable holder of a plugin's entry points (link receiver, network consumer, push callback,
 * application and entry activity name) as public fields, all null until assigned.
 */
package com.tencent.nbf.basecore;

import android.app.Application;

import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.link.INetworkConsumer;
import com.tencent.nbf.basecore.link.LinkReceiver;

public class PluginInfoEx {
    public LinkReceiver pluginLinkReceiver;
    public INetworkConsumer pluginNetworkConsumer;
    public String entryActivity;
    public INBFNetworkPushCallback mPluginPushReceiver;
    public Application pluginApplication;
}
