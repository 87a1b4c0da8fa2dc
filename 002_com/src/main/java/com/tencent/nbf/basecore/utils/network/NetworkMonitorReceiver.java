package com.tencent.nbf.basecore.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands each connectivity broadcast to SystemEventManager, which tells the listeners.
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        SystemEventManager.getInstance().onConnectivityChanged(cm == null ? null : cm.getActiveNetworkInfo());
    }
}
