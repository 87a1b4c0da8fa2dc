package com.tencent.ngg.multipush.oppopush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * OPPO 推送使用的 Service，不支持绑定
 */

public class OppoPushService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request to this service.
        return null;
    }
}
