/*
 * Receives data messages through the vendor push SDK's PushService callback and passes only their
 * content to PushRepeater, with both other arguments null; binding is refused by returning no
 * binder.
 */
package com.tencent.ngg.multipush.oppopush;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.tencent.ngg.multipush.core.PushRepeater;

/**
 * OPPO 推送使用的 Service，不支持绑定
 */

public class OppoPushService extends PushService {
    @Override
    public void processMessage(Context context, SptDataMessage message) {
        PushRepeater.transmitMessage(context, message.getContent(), null, null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
