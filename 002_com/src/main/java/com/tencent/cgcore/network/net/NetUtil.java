package com.tencent.cgcore.network.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns a connectivity broadcast into a network state.
 */
public class NetUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public static boolean isNetConnect(int state) {
        return state != NETWORK_NONE;
    }

    /** The state of the active network; info from the broadcast is used when there is none. */
    public static int parseNetWorkState(Context context, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
        if (active == null) {
            active = info;
        }
        if (active == null || !active.isConnected()) {
            return NETWORK_NONE;
        }
        return active.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
