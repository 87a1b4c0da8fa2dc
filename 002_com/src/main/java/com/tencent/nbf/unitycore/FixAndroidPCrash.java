/*
 * On Android P and later, walks the application's bound-service records by reflection and unbinds
 * the first connection whose text form contains <native proxy object>. It goes from the base
 * context of AppContext to its mPackageInfo, then to that object's mServices map of contexts to
 * connection maps, logging each connection it visits.
 */
package com.tencent.nbf.unitycore;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.ArrayMap;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Reflect;

import java.util.Set;

// 修复安卓P系统版本的崩溃
public class FixAndroidPCrash {

    /**
     * Returns true on every path, including below P and after a reflection failure, so callers
     * cannot tell whether anything was unbound.
     */
    public static boolean TryFix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getRunningServiceInfo();

        }
        return true;
    }

    private static boolean getRunningServiceInfo() {
        try {
            Reflect contextReflect = Reflect.wrapObject(AppContext.getContext());
            Context oBase = (Context) contextReflect.call("getBaseContext").unwrap();
            // Hidden framework fields are read by name; if one is absent, the exception lands in
            // the catch below and the method still returns true.
            Object packageInfo = Reflect.wrapObject(oBase).get("mPackageInfo");

            Reflect reflect = Reflect.wrapObject(packageInfo);
            ArrayMap map = (ArrayMap) reflect.get("mServices");
            if (map == null) {
                return true;
            }
            for (Context context : (Set<Context>) map.keySet()) {
                ArrayMap serviceMap = (ArrayMap) map.get(context);
                for (ServiceConnection connection : (Set<ServiceConnection>) serviceMap.keySet()) {
                    NBFLog.i("FixAndroidPCrash", "ContextName: " + context.toString() + "    "
                            + "ConnectionName: " + connection.toString());
                    if (connection.toString().contains("<native proxy object>")) {
                        AppContext.getContext().unbindService(connection);
                        NBFLog.i("FixAndroidPCrash", "UnBind service success!");
                        // Returns after the first match, so at most one connection is unbound per
                        // call.
                        return true;
                    }
                    NBFLog.d("FixAndroidPCrash", "ContextName: " + context.toString() + "    "
                            + "ConnectionName: " + connection.toString());
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;

    }
}
