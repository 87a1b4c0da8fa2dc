/*
 * Receives Meizu push SDK callbacks and forwards them to the app through PushRepeater.
 * Registration callbacks cache the push id as the token, register it with PluginUtil and report a
 * command result. Pass-through messages, arrived notifications and clicked notifications are
 * forwarded, with click payloads flattened into a string map. The other status callbacks only log
 * while MeiZuPushClient.debug is set, and onUpdateNotificationBuilder picks notification icons
 * from the app's drawables.
 */
package com.tencent.ngg.multipush.meizupush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.PushRepeater;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MeiZuPushReceiver extends MzPushMessageReceiver {
    private final static String TAG = "MeiZuPushReceiver";

    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        // Kept alongside onRegisterStatus; both run the same steps, so a push id from either
        // callback is cached and reported.
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onRegister pushID " + pushId);
        // An empty push id returns early, so an existing cached token is not overwritten and no
        // result is sent.
        if (TextUtils.isEmpty(pushId)) return;
        MultiPushCache.putToken(pushId);
        PluginUtil.registerPlatform(pushId, 3);
        // Sends the fixed codes 2021 and 200 with the push id as payload; onRegisterStatus sends
        // the identical result.
        PushRepeater.transmitCommandResult(context, 2021,
                200, pushId, null, null);
    }

    @Override
    public void onMessage(Context context, String message) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "flyme3 onMessage :" + message);
        PushRepeater.transmitMessage(context, message, null, null);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // Without extras the message is an empty string; otherwise it is the Bundle's toString
        // text as one string.
        String message = intent.getExtras() != null ? intent.getExtras().toString() : "";
        if (MeiZuPushClient.debug) Flow.warning(TAG, "flyme3 onMessage :" + message);
        PushRepeater.transmitMessage(context, message, null, null);
    }

    /**
     * 接收服务器推送的透传消息
     *
     * @param context        应用的上下文
     * @param message        服务器推送的消息
     * @param platformExtra  平台定制的额外字段
     */
    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        // Written through android.util.Log whatever the debug flag, unlike the Flow call after it.
        Log.i(TAG, "onMessage " + message + " platformExtra " + platformExtra);
        if (MeiZuPushClient.debug) Flow.warning(TAG, "flyme3 onMessage :" + message);
        // Only this overload passes platformExtra on as the third argument.
        PushRepeater.transmitMessage(context, message, platformExtra, null);
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean success) {
        // Only logged; MeiZuPushClient.unRegister has already deleted the token.
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onUnRegister " + success);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onPushStatus " + status);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onRegisterStatus " + status);
        // An empty push id stops here, leaving the cache and PluginUtil untouched.
        if (TextUtils.isEmpty(status.getPushId())) return;
        MultiPushCache.putToken(status.getPushId());
        PluginUtil.registerPlatform(status.getPushId(), 3);
        PushRepeater.transmitCommandResult(context, 2021,
                200, status.getPushId(), null, null);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onUnRegisterStatus " + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onSubTagsStatus " + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onSubAliasStatus " + status);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onUpdateNotificationBuilder");

        // This callback gets no Context, so the Application is fetched by reflection from
        // android.app.AppGlobals; any failure leaves it null.
        Application application = null;
        try {
            Class clazz = Class.forName("android.app.AppGlobals");
            Method fetchInitalApplication = clazz.getMethod("getInitialApplication");
            application = (Application) fetchInitalApplication.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (application != null) {
            int drawableId = 0;
            int drawableId1 = 0;
            // getIdentifier returns 0 when the app's package has no drawable of that name.
            drawableId = application.getResources().getIdentifier("ic_notification", "drawable", application.getPackageName());
            drawableId1 = application.getResources().getIdentifier("ic_launcher", "drawable", application.getPackageName());

            // These warnings are written even when debug is off.
            Flow.warning(TAG, "onUpdateNotificationBuilder:setmLargIcon:" + drawableId1);
            Flow.warning(TAG, "onUpdateNotificationBuilder:setmStatusbarIcon:" + drawableId);

            // Example: no ic_notification (0) and ic_launcher found as id X gives X for both
            // icons; if both are missing, both setters get 0.
            if (drawableId == 0) {
                drawableId = drawableId1;
                Flow.warning(TAG, "onUpdateNotificationBuilder:no find ic_launcher_statusbar!!!!");
            }
            pushNotificationBuilder.setmLargIcon(drawableId1);//设置大图标，即应用图标
            pushNotificationBuilder.setmStatusbarIcon(drawableId);//设置状态栏的小图标
        } else {
            // The builder is left untouched.
            Flow.warning(TAG, "onUpdateNotificationBuilder:context is null");
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The base implementation runs before forwarding.
        super.onNotificationArrived(context, mzPushMessage);
        if (MeiZuPushClient.debug) {
            Flow.warning(TAG, "onNotificationArrived title " + mzPushMessage.getTitle()
                    + "content " + mzPushMessage.getContent() +
                    " selfDefineContentString " + mzPushMessage.getSelfDefineContentString() +
                    " notifyId " + mzPushMessage.getNotifyId());
            Flow.warning(TAG, "onNotificationMessageArrived() called with: context = [" + context + "], message = [" + mzPushMessage + "]");
        }
        // Forwards notify id, title and content; the custom content string is only logged here.
        PushRepeater.transmitNotification(context, mzPushMessage.getNotifyId(), mzPushMessage.getTitle(), mzPushMessage.getContent(), null, null);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if (MeiZuPushClient.debug) {
            Flow.warning(TAG, "onNotificationClicked title " + mzPushMessage.getTitle()
                    + "content " + mzPushMessage.getContent() +
                    " selfDefineContentString " + mzPushMessage.getSelfDefineContentString() +
                    " notifyId " + mzPushMessage.getNotifyId());
        }

        // Flattens top-level JSON keys of the custom content into strings, e.g.
        // {"page":"home","n":3} gives page="home" and n="3"; a nested object becomes its JSON
        // text.
        HashMap<String, String> args = new HashMap<>();
        String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
        // Empty or null content skips parsing, leaving the map empty.
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            try {
                JSONObject jsonObject = new JSONObject(selfDefineContentString);
                Iterator<String> keys = jsonObject.keys();
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.opt(key);
                    // Entries with an empty key are dropped.
                    if (!TextUtils.isEmpty(key) && value != null) {
                        args.put(key, String.valueOf(value));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the raw string and the parsed map are passed on.
        PushRepeater.transmitNotificationClick(context, mzPushMessage.getNotifyId(), mzPushMessage.getTitle(), mzPushMessage.getContent(), selfDefineContentString, args);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        if (MeiZuPushClient.debug) {
            // Deleted notifications are only logged, not forwarded.
            Flow.warning(TAG, "onNotificationDeleted title " + mzPushMessage.getTitle()
                    + "content " + mzPushMessage.getContent() +
                    " selfDefineContentString " + mzPushMessage.getSelfDefineContentString() +
                    " notifyId " + mzPushMessage.getNotifyId());
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        // Only logged; nothing is forwarded.
        if (MeiZuPushClient.debug) Flow.warning(TAG, "onNotifyMessageArrived messsage " + message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No handling of its own; the intent goes straight to the SDK base class.
        super.onReceive(context, intent);
    }
}
