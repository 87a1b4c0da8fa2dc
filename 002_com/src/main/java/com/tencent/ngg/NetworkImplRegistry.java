/*
 * Maps short service keys to fully qualified implementation class names. The map is filled once in
 * a static initializer, so lookups need no setup call.
 */
package com.tencent.ngg;

import java.util.HashMap;

public class NetworkImplRegistry {

    public static class ImplLookup {
        static HashMap<String, String> implClasses = new HashMap<String, String>();

        static {
            implClasses.put("network", String.format("com.tencent.cgcore.network.%sNetworkImpl", ""));
            implClasses.put("network_push", String.format("com.tencent.cgcore.network.push.%sNetworkPushImpl", ""));
            implClasses.put("network_connection", String.format("com.tencent.cgcore.network.net.access.core.%sCronetConnection", ""));
        }

        /**
         * Plain map lookup: a key with no entry yields null, so callers must check the result
         * before loading a class.
         */
        public static String getImplClass(final String service) {
            return implClasses.get(service);
        }
    }

}
