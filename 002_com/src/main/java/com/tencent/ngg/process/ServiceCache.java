/*
 * Keeps one static map from service name to binder for the whole process; the provider's service
 * manager reads and writes it, and adding a name again replaces its earlier binder.
 */
package com.tencent.ngg.process;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class ServiceCache {
    private static Map<String, IBinder> services = new HashMap<String, IBinder>();

    public static IBinder getService(String name) {
        return services.get(name);
    }

    public static int size() {
        return services.size();
    }

    public static void addService(String name, IBinder service) {
        services.put(name, service);
    }

    public static void removeService(String name) {
        services.remove(name);
    }

}
