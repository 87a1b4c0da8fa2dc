// Stand-in for the Xiaomi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver), not served by any
// registry. onReceive hands the broadcast's "key_message" (MiPushMessage, with "message_type" 0 = pass-through,
// 1 = notification arrived, 2 = notification clicked) or "key_command" (MiPushCommandMessage) to the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_REGISTER = "key_register";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (message instanceof MiPushMessage) {
            int type = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
            if (type == 1) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            } else if (type == 2) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
        } else if (command instanceof MiPushCommandMessage) {
            if (intent.getBooleanExtra(KEY_REGISTER, false)) {
                onReceiveRegisterResult(context, (MiPushCommandMessage) command);
            } else {
                onCommandResult(context, (MiPushCommandMessage) command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
