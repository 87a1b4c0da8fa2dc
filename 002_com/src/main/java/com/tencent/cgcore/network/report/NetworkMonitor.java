package com.tencent.cgcore.network.report;

import android.content.Context;

import com.tencent.cgcore.network.common.APN;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered listeners about network changes that SystemEventManager reports.
 */
public class NetworkMonitor {
    private final CopyOnWriteArrayList<ConnectivityChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void register(ConnectivityChangeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(ConnectivityChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyConnected(APN apn) {
        for (ConnectivityChangeListener l : listeners) {
            l.onConnected(apn);
        }
    }

    public void notifyDisconnected(APN apn) {
        for (ConnectivityChangeListener l : listeners) {
            l.onDisconnected(apn);
        }
    }

    public void notifyChanged(APN oldApn, APN newApn) {
        for (ConnectivityChangeListener l : listeners) {
            l.onConnectivityChanged(oldApn, newApn);
        }
    }

    public interface ConnectivityChangeListener {
        void onConnectivityChanged(APN oldApn, APN newApn);

        void onDisconnected(APN lostApn);

        void onConnected(APN newApn);
    }
}
