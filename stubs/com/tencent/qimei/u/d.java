package com.tencent.qimei.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QIMEI SDK entry (not served by any registry; the names are the SDK's own):
 * a(appKey) gives the one instance for that key.
 */
public final class d {
    private static final Map<String, b> INSTANCES = new HashMap<>();

    public static synchronized b a(String appKey) {
        String key = appKey == null ? "" : appKey;
        b instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new b();
            INSTANCES.put(key, instance);
        }
        return instance;
    }
}
