package com.tencent.ngg.multipush.core;

import android.content.Context;
import android.content.Intent;

import com.tencent.ngg.multipush.entity.MultiPushCommand;
import com.tencent.ngg.multipush.entity.MultiPushMsg;
import com.tencent.ngg.multipush.receiver.MultiPushTransmitAction;

import java.io.Serializable;
import java.util.Map;

/**
 * Relays what a vendor receiver got to the app's BaseMultiPushReceiver, as a broadcast inside this package.
 */
public class PushRepeater {

    public static void transmitMessage(Context context, String msg, String platformExtra, Map<String, String> keyValue) {
        send(context, MultiPushTransmitAction.RECEIVE_MESSAGE, new MultiPushMsg(0, null, null, msg, platformExtra, keyValue));
    }

    public static void transmitNotification(Context context, int notifyId, String title, String content, String msg,
                                            Map<String, String> keyValue) {
        send(context, MultiPushTransmitAction.RECEIVE_NOTIFICATION, new MultiPushMsg(notifyId, title, content, msg, null, keyValue));
    }

    public static void transmitNotificationClick(Context context, int notifyId, String title, String content, String msg,
                                                 Map<String, String> keyValue) {
        send(context, MultiPushTransmitAction.RECEIVE_NOTIFICATION_CLICK, new MultiPushMsg(notifyId, title, content, msg, null, keyValue));
    }

    public static void transmitCommandResult(Context context, int type, int resultCode, String token, String argument,
                                             String reason) {
        send(context, MultiPushTransmitAction.RECEIVE_COMMAND_RESULT, new MultiPushCommand(type, resultCode, token, argument, reason));
    }

    private static void send(Context context, String action, Serializable data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("multi_push_pkg_name", context.getPackageName());
        intent.putExtra("multi_push_data", data);
        context.sendBroadcast(intent);
    }
}
