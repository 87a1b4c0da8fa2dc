/*
 * Turns connectivity updates into connected, disconnected or changed events for listeners of a
 * NetworkMonitor created and initialized with the manager. onConnectivityChanged compares the APN
 * before and after refreshing NetworkUtils and notifies only when they differ. register and
 * unregister hand listeners straight to the monitor.
 */
package com.tencent.cgcore.network.report;

import android.net.NetworkInfo;

import com.tencent.cgcore.network.common.APN;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;

/**
 * 系统事件管理
 */

public class SystemEventManager {

    public static SystemEventManager mInstance;

    public NetworkMonitor mNetworkMonitor;

    private SystemEventManager(){
        mNetworkMonitor = new NetworkMonitor();
        mNetworkMonitor.init(AppContext.getContext());

    }

    /**
     * Synchronized on the class so concurrent first calls create one manager and one monitor.
     */
    public synchronized static SystemEventManager getInstance(){
        if(mInstance == null){
            mInstance = new SystemEventManager();
        }
        return  mInstance;
    }

    public void registerNetWorkListener(NetworkMonitor.ConnectivityChangeListener listener){
        mNetworkMonitor.register(listener);
    }

    public void unregisterNetWorkListener(NetworkMonitor.ConnectivityChangeListener listener){
        mNetworkMonitor.unregister(listener);
    }

    public void onConnectivityChanged(NetworkInfo activeNetInfo) {
        // A null NetworkInfo skips the comparison and is only logged.
        if (activeNetInfo != null) {

            APN oldApn = NetworkUtils.getApn();
            NetworkUtils.refreshNetwork();
            APN curApn = NetworkUtils.getApn();

            // No network to any APN is a connect, any APN to no network a disconnect, and one APN
            // to another a change.
            if (oldApn != curApn) {

                if (oldApn == APN.NO_NETWORK) {
                    mNetworkMonitor.notifyConnected(curApn);
                } else if (curApn == APN.NO_NETWORK) {
                    mNetworkMonitor.notifyDisconnected(oldApn);
                } else {
                    mNetworkMonitor.notifyChanged(oldApn, curApn);
                }

            }
        }
        Logger2.logDebugTagged("Alexlin-SystemEventManager-DefaultConnection", "onConnectivityChanged---activeNetInfo = " + activeNetInfo);
    }

}
