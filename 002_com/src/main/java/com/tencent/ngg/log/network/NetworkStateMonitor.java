/*
 * Tracks connectivity changes and passes them on to registered listeners. register stores the
 * application context, registers a NetworkMonitorReceiver for connectivity broadcasts and obtains
 * the WifiManager. The notify methods walk the listener queue and call each listener that is still
 * alive. Listeners are held through weak references tied to staleRefQueue, so the monitor does not
 * keep them reachable, and addListener purges cleared references before adding. After a change or
 * a switch, updateWifiState refreshes a text made of the current SSID and signal level.
 */
package com.tencent.ngg.log.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.ngg.log.APN;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.receiver.NetworkMonitorReceiver;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkStateMonitor {
	protected ReferenceQueue<NetworkChangeListener> staleRefQueue = new ReferenceQueue<NetworkChangeListener>();
	/**
	 * A concurrent queue lets the notify loops iterate while other threads add. Its iterator does
	 * not throw on concurrent modification.
	 */
	protected ConcurrentLinkedQueue<WeakReference<NetworkChangeListener>> listeners = new ConcurrentLinkedQueue<WeakReference<NetworkChangeListener>>();
	public Context context;
	public String wifiState = null;
	public WifiManager wifiManager = null;
	
	public NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();

	public interface NetworkChangeListener {
		void onApnChanged(APN newAPN);

		void onApnLost(APN prevAPN);

		void onApnSwitched(APN oldAPN, APN newAPN);
	}
	
	public void updateWifiState(){
		if (wifiManager == null) {
			return;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// wifiState changes only when a BSSID is present; otherwise the previous text is kept.
		if(info.getBSSID() != null){
			// The text is the SSID followed directly by a level from 0 to 4. For example, an SSID
			// of home at level 3 gives home3.
			wifiState = info.getSSID() + WifiManager.calculateSignalLevel(info.getRssi(), 5);
			LogHelper.logDebug("Signal", "lastwifiState: " + wifiState);
		}
	}
	
	public void addListener(NetworkChangeListener listener) {
		if (listener == null) {
			return;
		}
		// drop references whose listeners have been garbage collected
		Reference<? extends NetworkChangeListener> ref = null;
		while ((ref = staleRefQueue.poll()) != null) {
			listeners.remove(ref);
		}

		for (WeakReference<NetworkChangeListener> wrListener : listeners) {
			// Listeners are compared by identity, so the same object is never queued twice, while
			// two distinct objects are both kept.
			if (wrListener.get() == listener) {
				return;
			}
		}
		// Registering with staleRefQueue puts this reference in that queue once its listener is
		// collected, which is what the purge loop above drains.
		WeakReference<NetworkChangeListener> wrListener = new WeakReference<NetworkChangeListener>(
				listener, staleRefQueue);
		listeners.add(wrListener);
	}

	public void register(Context context) {

		try {
			// The application context is kept instead of the caller's, so the monitor does not
			// hold on to a shorter-lived context.
			this.context = context.getApplicationContext();
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			this.context.registerReceiver(receiver,intentFilter);
			wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			// Any failure in this block is logged and not rethrown. After a failure, wifiManager
			// may still be null.
			updateWifiState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void notifyApnChanged(APN newAPN) {

		for (WeakReference<NetworkChangeListener> wrListener : listeners) {
			// A listener collected since it was added yields null and is skipped. Its reference
			// stays in the queue until the next addListener purge.
			NetworkChangeListener listener = wrListener.get();
			if (listener != null) {
				try {
					listener.onApnChanged(newAPN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		updateWifiState();

	}

	public void notifyApnLost(APN prevAPN) {

		for (WeakReference<NetworkChangeListener> wrListener : listeners) {
			NetworkChangeListener listener = wrListener.get();
			if (listener != null) {
				listener.onApnLost(prevAPN);
			}

		}

	}

	public void notifyApnSwitched(APN oldAPN, APN newAPN) {

		for (WeakReference<NetworkChangeListener> wrListener : listeners) {
			NetworkChangeListener listener = wrListener.get();
			if (listener != null) {
				listener.onApnSwitched(oldAPN, newAPN);
			}
		}
		
		updateWifiState();

	}

}
