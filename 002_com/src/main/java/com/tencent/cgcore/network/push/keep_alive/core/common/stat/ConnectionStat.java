package com.tencent.cgcore.network.push.keep_alive.core.common.stat;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.UserActionWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one request/response event of the keep-alive connection as a user action: the base and detail fields
 * together with the app id and the result. A success is always reported, a failure only when reportFailed is set.
 */
public class ConnectionStat {
    public static boolean report(String eventName, int appId, int errorCode, String errorInfo,
                                 Map<String, String> base, Map<String, String> detail, boolean reportFailed) {
        if (errorCode != 0 && !reportFailed) {
            return false;
        }
        Map<String, String> map = new HashMap<>();
        if (base != null) {
            map.putAll(base);
        }
        if (detail != null) {
            map.putAll(detail);
        }
        map.put("B1", String.valueOf(appId));
        map.put("B2", String.valueOf(errorCode));
        if (errorInfo != null) {
            map.put("B3", errorInfo);
        }
        return UserActionWrapper.onUserAction(eventName, false, map);
    }
}
