/*
 * GetPluginInfoCallable wraps PluginManager.getLocalPluginInfos in a Callable so it can be
 * submitted to an executor. call() returns the same list that loadPluginInfo returns, and any
 * exception from the manager is passed through to whoever reads the result.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;

import com.tencent.shell.plugin.utils.PluginLog;

import java.util.List;
import java.util.concurrent.Callable;

public class GetPluginInfoCallable implements Callable {

    private Context context;
    public GetPluginInfoCallable(Context context){
        this.context = context;
    }

    @Override
    public Object call() throws Exception {
        return loadPluginInfo();

    }


    public List<PluginInfo> loadPluginInfo() throws Exception{
        PluginLog.logInfo("PluginFramework_GetPluginInfoCallable", "start get plugin info..");
        // The given context is passed unchanged to the manager, which owns the lookup.
        List result = PluginManager.getInstance().getLocalPluginInfos(context);
        PluginLog.logInfo("PluginFramework_GetPluginInfoCallable", "get plugin info finished.. result=" + result.size());
        return result;
    }
}
