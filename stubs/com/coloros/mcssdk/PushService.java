// Stand-in for the Oppo push SDK's service base (com.coloros.mcssdk.PushService), not served by any registry. The push
// service starts the app's subclass with a pass-through message ("content"); onStartCommand hands it to processMessage.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.mode.SptDataMessage;

public abstract class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            processMessage(this, new SptDataMessage(intent.getStringExtra("content")));
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
