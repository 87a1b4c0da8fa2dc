package com.tencent.ngg.permission.specialpermission.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the user presses home or opens the recent apps: the system closes its
 * dialogs then, with the reason "homekey" or "recentapps".
 */
public class HomeEventWatchManager {

    public interface HomeEventListener {
        void onHomeKey();

        void onRecentApps();
    }

    private static HomeEventWatchManager instance;

    private final Context context;
    private final List<HomeEventListener> listeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            for (HomeEventListener listener : listeners) {
                if ("homekey".equals(reason)) {
                    listener.onHomeKey();
                } else if ("recentapps".equals(reason)) {
                    listener.onRecentApps();
                }
            }
        }
    };

    private HomeEventWatchManager(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** One watcher per application. */
    public static synchronized HomeEventWatchManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new HomeEventWatchManager(app);
        }
        return instance;
    }

    public void addListener(HomeEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
