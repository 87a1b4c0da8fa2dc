// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent.HMSAgent), which no registry serves.
// There is no HMS core on this machine: connect reports that it is unavailable and no token ever comes.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** Result code for "HMS is not installed". */
    public static final int HMS_NOT_AVAILABLE = -1005;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        return app != null;
    }

    public static boolean init(Activity activity) {
        return activity != null;
    }

    public static void destroy() {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(HMS_NOT_AVAILABLE);
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_NOT_AVAILABLE);
            }
        }

        public static void getPushState(GetPushStateHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_NOT_AVAILABLE);
            }
        }
    }
}
