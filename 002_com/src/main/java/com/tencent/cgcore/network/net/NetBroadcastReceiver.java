/*
 * Handles connectivity-change broadcasts and ignores any other action. It turns the intent's
 * network info into a state code through NetUtil and passes it to the shared SystemNetManager
 * listener, logging any exception instead of throwing it.
 */
package com.tencent.cgcore.network.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.ngg.utils.Logger2;

public class NetBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.logInfoTagged("NetBroadcastReceiver", "NetBroadcastReceiver changed");
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
		try {
			NetworkInfo info = intent.getParcelableExtra("networkInfo");
			int state = NetUtil.parseNetWorkState(context, info);
			SystemNetManager.getInstance().onChangeListener(state);
		} catch (Throwable e) {
			Logger2.logError(e.getMessage());
		}
	}
}
