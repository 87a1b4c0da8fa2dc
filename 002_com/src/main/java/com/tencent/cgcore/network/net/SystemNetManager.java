/*
 * Lazily created singleton that registers a connectivity receiver with the app context and
 * forwards each parsed network state to one listener.
 */
package com.tencent.cgcore.network.net;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.ngg.utils.AppContext;

public class SystemNetManager {

    private static SystemNetManager mInstance;
    private NetChangeListener mListener = null;

    private SystemNetManager() {
    }

    public synchronized static SystemNetManager getInstance() {
        if (mInstance == null) {
            mInstance = new SystemNetManager();
        }
        return mInstance;
    }

    /**
     * Each call replaces the listener and registers another receiver, so calling init twice leaves
     * two receivers forwarding to the latest listener.
     */
    public void init(NetChangeListener listener) {
        mListener = listener;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetBroadcastReceiver mReceiver = new NetBroadcastReceiver();
        AppContext.getContext().registerReceiver(mReceiver, mFilter);
    }

    /**
     * States that arrive before init are dropped, because no listener is set yet.
     */
    public void onChangeListener(int state) {
        if (mListener != null) {
            mListener.onChangeListener(state);
        }
    }

    public interface NetChangeListener {
        void onChangeListener(int state);
    }
}
