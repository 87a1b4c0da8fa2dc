/*
 * Receives MiPush SDK callbacks and forwards them to PushRepeater. Pass-through messages, arrived
 * notifications and clicked notifications each map to one PushRepeater call built from the message
 * fields. Command results are matched by command name and their first arguments are kept in
 * per-instance fields, but only the alias and topic commands are forwarded, with a numeric type
 * and a 200 or 400 status. Registration results are always forwarded with type 2021; on success
 * they also cache the token and hand it to PluginUtil. All Flow logging here is gated on the
 * static XiaoMiPushClient.debug flag.
 */
package com.tencent.ngg.multipush.mipush;

import android.content.Context;

import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.PushRepeater;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Log tag built from a fixed prefix and the simple class name, giving
     * "multipush-MiPushReceiver".
     */
    public static final String TAG = "multipush-" + MiPushReceiver.class.getSimpleName();

    /**
     * Values from the last successful command results, held on this receiver instance. In this
     * class they are only read back to build log text.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        if (XiaoMiPushClient.debug) {
            Flow.next(TAG, "onReceivePassThroughMessage() called with: " + "context = [" + context
                    + "], message = [" + message + "]");
        }
        // Only the content and the extra map are forwarded, and the argument between them is
        // passed as null.
        PushRepeater.transmitMessage(context, message.getContent(), null, message.getExtra());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        if (XiaoMiPushClient.debug) {
            Flow.next(TAG, "onNotificationMessageArrived() called with: " + "context = [" + context
                    + "], message = [" + message + "]");
        }
        // Forwards notify id, title, description, content and extras in this order. The click
        // callback below passes the same fields in the same order to the click variant.
        PushRepeater.transmitNotification(context, message.getNotifyId(), message.getTitle(),
                message.getDescription(), message.getContent(), message.getExtra());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        if (XiaoMiPushClient.debug) {
            Flow.next(TAG, "onNotificationMessageClicked() called with: " + "context = [" + context
                    + "], message = [" + message + "]");
        }
        PushRepeater.transmitNotificationClick(context, message.getNotifyId(), message.getTitle(),
                message.getDescription(), message.getContent(), message.getExtra());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // The argument list may be null or shorter than two, and each missing slot falls back to
        // null. For example, a one-element list ["u1"] gives cmdArg1 = "u1" and cmdArg2 = null.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";

        // type stays -1 for commands that are only logged. Just the alias and topic branches
        // assign a code, and that code decides whether the result is forwarded below.
        int type = -1;
        if ("register".equals(command)) {
            // In every branch a result code of 0 is treated as success, and only success
            // overwrites the matching field with the command's argument.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "Register push success.";
            } else {
                log = "Register push fail.";
            }

        } else if ("set-alias".equals(command)) {
            type = 2025;
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "Set alias " + mAlias + " success.";
            } else {
                log = "Set alias fail for: " + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            type = 2026;
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "Unset alias " + mAlias + "success.";
            } else {
                log = "Unset alias fail for " + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "Set account " + mAccount + " success.";
            } else {
                log = "Set account  fail for : " + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = " Unset account " + mAccount + " success";
            } else {
                log = "Unset account  fail for : " + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            type = 2023;
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "Subscribe topic " + mTopic + " success.";
            } else {
                log = "Subscribe topic fail for : " + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            type = 2024;
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "Unsubscribe topic " + mTopic + " success.";
            } else {
                log = "Unsubscribe topic fail for : " + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Accept-time is the only command that uses two arguments: the first is stored as
                // the start and the second as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "Set accept time " + mStartTime + " - " + mEndTime + "success.";
            } else {
                log = "Set accept time fail for : " + message.getReason();
            }
        } else {
            // Unrecognised commands, including any not listed above, are only logged with the
            // SDK's reason text.
            log = message.getReason();
        }

        // Status is 200 for result code 0 and 400 otherwise, and cmdArg1 goes in the slot after
        // the null. For example, a successful set-alias for "u1" forwards (2025, 200, null, "u1",
        // reason), while a failed one forwards status 400 with the same layout.
        if (type != -1)
            PushRepeater.transmitCommandResult(context,
                    type, message.getResultCode() == 0L ? 200 : 400, null, cmdArg1,
                    message.getReason());
        if (XiaoMiPushClient.debug) {
            Flow.next(TAG, "onCommandResult is called. " + message.toString() + " reason:" + log);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // A "register" result reaching onCommandResult only updates mRegId and logs; forwarding
        // registration status to PushRepeater happens in this method.
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // The status here depends on the command name and the result code. The first
        // argument goes in the slot before the null, unlike command results.
        PushRepeater.transmitCommandResult(context, 2021,
                "register".equals(command) && message.getResultCode() == 0L ? 200 : 400, cmdArg1, null,
                message.getReason());
        // The token is cached and passed on only for a successful result with a first argument.
        if (message.getResultCode() == 0L && cmdArg1 != null) {
            MultiPushCache.putToken(cmdArg1);
            // The token goes into MultiPushCache first and is then passed to PluginUtil along with
            // the fixed value 1.
            PluginUtil.registerPlatform(cmdArg1, 1);
        }
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "Register push success.";
            } else {
                // Unlike onCommandResult, the failure log here names cmdArg1 rather than the SDK's
                // reason text.
                log = "Register push fail, for: " + cmdArg1;
            }

        } else {
            // Any other command name only logs the reason, although the status above has already
            // been sent as 400.
            log = message.getReason();
        }
        if (XiaoMiPushClient.debug) {
            Flow.next(TAG, "onReceiveRegisterResult is called. " + " reason:" + log);
        }
    }

}
