package com.tencent.qmsp.sdk.u;

import android.content.Context;

import com.tencent.qmsp.sdk.base.a_2;

/**
 * Stand-in for the OAID SDK entry (not served by any registry; the names are the SDK's own). No
 * device id provider exists here, so the id is reported as unavailable.
 */
public final class U {
    private static boolean initialized;

    public static void a(Context context, boolean debug, boolean x) {
        initialized = true;
    }

    public static void a(a_2 listener) {
        if (listener != null) {
            listener.onResult(false, "", "");
        }
    }

    public static String a(Context context) {
        return "";
    }
}
