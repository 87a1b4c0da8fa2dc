/*
 * Shows reminders when connectivity is lost and regained. networkActive tracks whether a loss has
 * already been handled. On connect after a handled loss it shows a notice, unless another app is
 * in front or network_battery_enable is off. On disconnect it waits two seconds on the default
 * async worker thread and then checks the global network flag again, so a drop that recovers in
 * that time produces nothing. A loss that lasts shows a notice if the setting allows it, and also
 * a long toast whenever the main UI is in front.
 */
package com.tencent.nbf.aimda.remind.reminder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.cgcore.db.async.AsyncWorkerThread;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.remind.notice.ReminderMessage;
import com.tencent.nbf.aimda.remind.notice.ReminderNotifier;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

/**
 * 网络提示
 */
public class NetworkReminder extends BaseReminder {

    private static final String TAG = "NetworkReminder";
    private boolean connectedFlag = true;
    /**
     * Taken from NetworkUtils' static flag when the reminder is built, so the first onConnected
     * notifies only if the network was down at that moment.
     */
    private boolean networkActive = NetworkUtils.isNetworkActive;

    public NetworkReminder(Context context) {
        super(context);
    }

    private NetworkMonitor.ConnectivityChangeListener connectivityListener = new NetworkMonitor.ConnectivityChangeListener() {
        @Override
        public void onConnected(APN apn) {
            // Only the change out of a handled loss notifies, and repeated connect callbacks while
            // already active do nothing. networkActive becomes true even when the notice was
            // skipped.
            if (!networkActive) {
                if (!ApkUtils.isOtherAppForeground(context) && NBFSettings.getBoolean("", "network_battery_enable", true)) {
                    ReminderMessage message = new ReminderMessage(AppContextHolder.getAppContext().getString(R.string.h0));
                    ReminderNotifier notifier = new ReminderNotifier(message);
                    notifier.show(context);
                }

                networkActive = true;
            }
        }

        @Override
        public void onDisconnected(APN apn) {
            // The 2000 ms delay means a reconnect within that time sets
            // NetworkUtils.isNetworkActive back to true, and no disconnect notice is shown.
            AsyncWorkerThread.getDefaultThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkActive) { // 当前已断网
                        if (context != null) {
                            // With the main UI in front the toast is shown even when the setting
                            // is off; the setting controls only the notice. With the main UI in
                            // the background no toast is shown.
                            if (ApkUtils.isMainUiForeground(context)) {
                                if (NBFSettings.getBoolean("", "network_battery_enable", true)) {
                                    ReminderMessage message = new ReminderMessage(AppContextHolder.getAppContext().getString(R.string.d3));
                                    ReminderNotifier notifier = new ReminderNotifier(message);
                                    notifier.show(context);
                                    final String msg = context.getString(R.string.d3);
                                    if (!TextUtils.isEmpty(msg)) {
                                        // This runnable runs on the worker thread, so the toast is
                                        // posted to the main looper and shown from there.
                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                NBFToast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } else {
                                    final String msg = context.getString(R.string.d3);
                                    if (!TextUtils.isEmpty(msg)) {
                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                NBFToast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (NBFSettings.getBoolean("", "network_battery_enable", true)) {
                                    ReminderMessage message = new ReminderMessage(AppContextHolder.getAppContext().getString(R.string.d3));
                                    ReminderNotifier notifier = new ReminderNotifier(message);
                                    notifier.show(context);
                                }
                            }
                            // Set only after the loss is confirmed, which prepares the next
                            // onConnected to notify. It is set whether or not a notice was shown.
                            networkActive = false;
                        }

                    } else { // 断网之后很快连接上网络
                        if (connectedFlag) {

                        }
                    }

                }
            }, 2000);
        }

        @Override
        public void onConnectivityChanged(APN apn, APN apn2) {

        }
    };
}
