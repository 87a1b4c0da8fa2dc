package com.tencent.ngg.log.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.ngg.log.config.NetworkChangeManager;
import com.tencent.ngg.log.utils.NetworkUtils;

/**
 * Receives connectivity broadcasts (registered by NetworkStateMonitor) and hands the active
 * network to NetworkChangeManager.
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        NetworkUtils.networkAvailable = active != null && active.isConnected();
        NetworkChangeManager.getInstance().onConnectivityChanged(active);
    }
}
