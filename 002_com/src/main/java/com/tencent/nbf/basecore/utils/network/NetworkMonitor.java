/*
 * Keeps a set of weakly held connectivity listeners, passes connectivity events on to them, and
 * caches the current Wi‑Fi name and signal level. init must run first. It takes the application
 * context, registers a NetworkMonitorReceiver for CONNECTIVITY_ACTION broadcasts and gets the
 * WifiManager that calculateWifiInfo reads. Listeners are held only through WeakReferences tied to
 * one ReferenceQueue. A listener that is otherwise unreachable can therefore be collected without
 * being unregistered, and register later purges its cleared entry.
 */
package com.tencent.nbf.basecore.utils.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.PermissionHelper;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkMonitor {
    public static final String TAG = "NetworkMonitor";
    /**
     * Holds the SSID followed by the 0–4 signal level from the last read. It stays null until a
     * read happens with privacy permission and a reported BSSID.
     */
    private String lastwifiState = null;
    private WifiManager mWifiManager = null;
    /**
     * Each WeakReference made in register is enqueued here once its listener is collected, which
     * lets register find and drop dead entries.
     */
    protected ReferenceQueue<ConnectivityChangeListener> mListenerReferenceQueue
            = new ReferenceQueue<ConnectivityChangeListener>();
    /**
     * Being concurrent, this queue can be iterated by the notify loops and unregister while other
     * threads add or remove, without a ConcurrentModificationException. Iteration is weakly
     * consistent.
     */
    protected ConcurrentLinkedQueue<WeakReference<ConnectivityChangeListener>> mWeakListenerArrayList
            = new ConcurrentLinkedQueue<WeakReference<ConnectivityChangeListener>>();
    public Context mContext;
    private NetworkMonitorReceiver mNetworkMonitorReceiver = new NetworkMonitorReceiver();;

    /**
     * Without privacy permission this returns early and the previous lastwifiState is kept. A null
     * BSSID, meaning no access point is reported, also leaves it unchanged.
     */
    public void calculateWifiInfo() {
        if (!PermissionHelper.hasAllowedPrivacyPerm())
        {
            return;
        }

        WifiInfo info = mWifiManager.getConnectionInfo();
        if(info.getBSSID() != null){
            String strSSID = info.getSSID();
            // Buckets the RSSI into 5 levels, 0 to 4. An SSID string s at level 3 is stored as s
            // followed by "3".
            int strength = mWifiManager.calculateSignalLevel(info.getRssi(), 5);
            lastwifiState = strSSID + "" + strength;
        }
    }

    public void register(ConnectivityChangeListener listener){
        if (null == listener){
            return;
        }
        // Drop references whose listeners have already been garbage collected
        Reference<? extends ConnectivityChangeListener> ref;
        while(null != (ref = mListenerReferenceQueue.poll())){
            mWeakListenerArrayList.remove(ref);
        }

        // Duplicates are found by identity (==), not equals, so registering the same instance
        // twice keeps a single entry.
        for (WeakReference<ConnectivityChangeListener> weakPubListener : mWeakListenerArrayList) {
            ConnectivityChangeListener internalListener = weakPubListener.get();
            if (internalListener == listener){
                return;
            }
        }

        // Tying the reference to the queue is what lets a later register call spot and remove this
        // entry after its listener is collected.
        WeakReference<ConnectivityChangeListener> weakListener =
                new WeakReference<ConnectivityChangeListener>(listener, mListenerReferenceQueue);
        mWeakListenerArrayList.add(weakListener);
    }


    public void unregister(ConnectivityChangeListener listener){
        if (null == listener){
            return;
        }

        // Removes only the first entry holding the same instance. Cleared references are left for
        // the purge in register.
        for (WeakReference<ConnectivityChangeListener> weakPubListener : mWeakListenerArrayList) {
            ConnectivityChangeListener internalListener = weakPubListener.get();
            if (internalListener == listener){
                mWeakListenerArrayList.remove(weakPubListener);
                return;
            }
        }
    }

    /**
     * Any exception during setup is logged rather than thrown, so the caller gets no signal that
     * setup stopped partway.
     */
    public void init(Context context) {
        try {
            // Uses the application context so the receiver registration is not tied to whichever
            // component called init.
            mContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetworkMonitorReceiver, filter);
            mWifiManager = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE));
            calculateWifiInfo();
        } catch (Exception e) {
            NBFLog.e(TAG,e);
        }
    }

    public void notifyConnected(APN newAPN) {
        for (WeakReference<ConnectivityChangeListener> weakPubListener : mWeakListenerArrayList) {
            ConnectivityChangeListener listener = weakPubListener.get();
            if (listener != null) {
                // Each listener runs in its own try block, so one that throws is logged and the
                // remaining listeners are still notified.
                try {
                    listener.onConnected(newAPN);
                } catch (Exception e) {
                    NBFLog.e(TAG,e);
                }
            }
        }
        // Re-reads the Wi‑Fi name and level after listeners have run, so lastwifiState follows the
        // new connection.
        calculateWifiInfo();
    }

    public void notifyDisconnected(APN oldAPN) {
        for (WeakReference<ConnectivityChangeListener> weakPubListener : mWeakListenerArrayList) {
            ConnectivityChangeListener listener = weakPubListener.get();
            if (listener != null) {
                listener.onDisconnected(oldAPN);
            }
        }
    }

    public void notifyChanged(APN oldAPN, APN newAPN) {
        for (WeakReference<ConnectivityChangeListener> weakPubListener : mWeakListenerArrayList) {
            ConnectivityChangeListener listener = weakPubListener.get();
            if (listener != null) {
                listener.onConnectivityChanged(oldAPN, newAPN);
            }
        }
        calculateWifiInfo();
    }

    public interface ConnectivityChangeListener {
        public void onConnectivityChanged(APN oldAPN, APN newAPN);
        public void onDisconnected(APN lostAPN);
        public void onConnected(APN newAPN);
    }
}
