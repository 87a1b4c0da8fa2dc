/*
 * Holds the state of one loaded plugin, filled in by PluginLoadCallable.loadPlugin; the public
 * fields are set directly.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;

/**
 * 插件APK带来的信息
 */
public class LoadedPluginInfo {
    public Context appContext;
    public String packageName;
    //让插件承载的PluginContext
    public Context pluginContext;
    //将插件带来的组件信息在加载之后保存
    public ComponentRegistry components;
    public PluginClassLoader classLoader;
    //插件基本信息
    public PluginInfo pluginInfo;
    public boolean mainDexLoaded; //是否使用main dex文件创建了ClassLoader
}
