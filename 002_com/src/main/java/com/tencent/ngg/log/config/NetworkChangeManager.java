/*
 * Turns connectivity changes into NetworkStateMonitor notifications. The single instance registers
 * the monitor with the LogManager context on the first getInstance call. onConnectivityChanged
 * compares the APN type before and after refreshing NetworkUtils2 and fires one notification: the
 * network came up, was lost or switched.
 */
package com.tencent.ngg.log.config;

import android.net.NetworkInfo;

import com.tencent.ngg.log.APN;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.network.NetworkStateMonitor;
import com.tencent.ngg.log.utils.NetworkUtils2;

public class NetworkChangeManager {
    public static NetworkChangeManager instance;
    public NetworkStateMonitor networkStateTracker = new NetworkStateMonitor();

    private NetworkChangeManager() {
        networkStateTracker.register(LogManager.getContext());
    }

    public static synchronized NetworkChangeManager getInstance() {
        if (instance == null) {
            instance = new NetworkChangeManager();
        }
        return instance;
    }

    public void addListener(NetworkStateMonitor.NetworkChangeListener listener) {
        networkStateTracker.addListener(listener);
    }

    public void onConnectivityChanged(NetworkInfo activeNetInfo) {
        if (activeNetInfo != null) {
            APN oldApn = NetworkUtils2.getApnType();
            // The old type must be read before this refresh, because the refresh changes what
            // getApnType returns.
            NetworkUtils2.refreshNetInfo();
            APN newApn = NetworkUtils2.getApnType();

            // If the type is the same before and after, no listener is notified. A null
            // NetworkInfo is only logged.
            if (oldApn != newApn) {
                if (oldApn == APN.NO_NETWORK) {
                    networkStateTracker.notifyApnChanged(newApn);
                } else if (newApn == APN.NO_NETWORK) {
                    networkStateTracker.notifyApnLost(oldApn);
                } else {
                    networkStateTracker.notifyApnSwitched(oldApn, newApn);
                }
            }
        }

        LogHelper.logDebug("Jdoe-SystemEventManager", "onConnectivityChanged---activeNetInfo = " + activeNetInfo);

    }
}
