package com.tencent.nbf.robot.ava.temp.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

/**
 * The phone's Wi-Fi as the setup screens see it: on or off, the network it is on, turning it on,
 * and the moments it joins or leaves a network.
 */
public class RxWifiHelper {
    private final Context context;
    private final WifiScanner scanner;

    public RxWifiHelper(Context context) {
        this.context = context;
        this.scanner = new WifiScanner(context);
    }

    public boolean isWifiEnabled() {
        return scanner.wifiManager.isWifiEnabled();
    }

    /** The SSID without quotes, or null when the phone is not on Wi-Fi. */
    public String getConnectedSsid() {
        return scanner.getCurrentSsid();
    }

    /** 1 once Wi-Fi is on, 0 or -1 when it could not be turned on (see WifiScanner.enableWifi). */
    public Observable<Integer> requestEnableWifi() {
        return scanner.enableWifi();
    }

    /** true each time the phone joins a Wi-Fi network, false each time it leaves one. */
    public Observable<Boolean> observeWifiConnection() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null && (info.isConnected() || info.getState() == NetworkInfo.State.DISCONNECTED)) {
                            emitter.onNext(info.isConnected());
                        }
                    }
                };
                emitter.setDisposable(new MainThreadDisposable() {
                    @Override
                    protected void onDispose() {
                        context.unregisterReceiver(receiver);
                    }
                });
                context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            }
        });
    }
}
