package com.tencent.nbf.robot.ava.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the phone's network and its Bluetooth link to the speaker while a page is open, and tells
 * the page when either drops or comes back. release() stops watching.
 */
public class NetworkStateManager {

    public interface OnStateChangedListener {
        void onBluetoothStateChanged(boolean disconnected);

        void onNetworkStateChanged(boolean disconnected);
    }

    private final Context context;
    private OnStateChangedListener listener;
    private Boolean networkDown;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener == null || intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    boolean down = !isNetworkConnected();
                    // the sticky broadcast on registering repeats the current state: only changes are told
                    if (networkDown == null || networkDown != down) {
                        boolean first = networkDown == null;
                        networkDown = down;
                        if (!first) {
                            listener.onNetworkStateChanged(down);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    listener.onBluetoothStateChanged(true);
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    listener.onBluetoothStateChanged(false);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        listener.onBluetoothStateChanged(true);
                    }
                    break;
                case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
                        listener.onBluetoothStateChanged(state == BluetoothProfile.STATE_DISCONNECTED);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public NetworkStateManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(receiver, filter);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
        networkDown = !isNetworkConnected();
    }

    public void release() {
        listener = null;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already released
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
