// Stand-in for the Meizu push SDK's receiver base (com.meizu.cloud.pushsdk.MzPushMessageReceiver), not served by any
// registry. onReceive hands a pass-through "message" (with optional "platform_extra"), or a notification
// ("notification": MzPushMessage, "clicked") to the callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object notification = intent.getSerializableExtra("notification");
        if (notification instanceof MzPushMessage) {
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationClicked(context, (MzPushMessage) notification);
            } else {
                onNotificationArrived(context, (MzPushMessage) notification);
            }
        } else if (intent.hasExtra("message")) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("platform_extra"));
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }
}
