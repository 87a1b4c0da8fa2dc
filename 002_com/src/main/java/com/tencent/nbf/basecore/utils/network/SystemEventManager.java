/*
 * Process-wide entry point that owns one NetworkMonitor and lets callers add or remove
 * connectivity listeners through it. A connectivity update becomes at most one notification
 * (connected, disconnected or changed), chosen by comparing the APN before and after NetworkUtils
 * refreshes.
 */
package com.tencent.nbf.basecore.utils.network;

import android.net.NetworkInfo;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class SystemEventManager {
    private static SystemEventManager mInstance;
    private NetworkMonitor mNetworkMonitor;

    private SystemEventManager() {
        mNetworkMonitor = new NetworkMonitor();
        mNetworkMonitor.init(AppContextHolder.getAppContext());
    }

    /**
     * Lazily created under the class lock, so concurrent first calls build only one instance and
     * register only one receiver.
     */
    public static synchronized SystemEventManager getInstance() {
        if (null == mInstance) {
            mInstance = new SystemEventManager();
        }
        return mInstance;
    }

    public void registerNetWorkListener(NetworkMonitor.ConnectivityChangeListener listener) {
        mNetworkMonitor.register(listener);
    }

    public void unregisterNetWorkListener(NetworkMonitor.ConnectivityChangeListener listener) {
        mNetworkMonitor.unregister(listener);
    }

    /**
     * A null activeNetInfo skips notification and is only logged. An APN that is unchanged after
     * the refresh notifies no one.
     */
    public void onConnectivityChanged(NetworkInfo activeNetInfo) {
        if (null != activeNetInfo) {
            APN oldAPN = NetworkUtils.getApn();
            NetworkUtils.refreshNetwork();
            APN newAPN = NetworkUtils.getApn();
            if (oldAPN != newAPN) {
                // Leaving NO_NETWORK counts as connected and entering it counts as disconnected. A
                // switch between two other values counts as changed.
                if (oldAPN == APN.NO_NETWORK) {
                    mNetworkMonitor.notifyConnected(newAPN);
                } else if (newAPN == APN.NO_NETWORK) {
                    mNetworkMonitor.notifyDisconnected(oldAPN);
                } else {
                    mNetworkMonitor.notifyChanged(oldAPN, newAPN);
                }
            }
        }
        NBFLog.d("SystemEventManager", "onConnectivityChanged---activeNetInfo = " + activeNetInfo);
    }
}
