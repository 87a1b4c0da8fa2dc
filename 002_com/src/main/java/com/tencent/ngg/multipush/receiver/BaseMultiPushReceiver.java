/*
 * Accepts only broadcasts whose "multi_push_pkg_name" extra names this app, decodes the payload
 * per action through TransmitDataManager, and forwards it to the IPushReceiver callbacks a
 * subclass implements. Message deliveries are acknowledged by writing the highest new message id
 * through MultiPushHelper.getSelfPushStrategy(). maxMsgId and maxMsgContext hold that running
 * maximum and are shared by both server ack methods on this instance. Notification clicks are
 * acknowledged from an id in the message's extra JSON, and when the register platform is 1 they
 * also open the page named by intent_uri. Any exception in onReceive is printed and swallowed.
 */
package com.tencent.ngg.multipush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.IPushReceiver;
import com.tencent.ngg.multipush.core.MultiPushCode;
import com.tencent.ngg.multipush.entity.MultiPushCommand;
import com.tencent.ngg.multipush.entity.MultiPushMsg;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.JceUtils;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseMultiPushReceiver extends BroadcastReceiver implements IPushReceiver, MultiPushCode {
    public static final String TAG = "multipush-" + BaseMultiPushReceiver.class.getSimpleName();

    /**
     * Highest message id acknowledged so far by this instance, with its context bytes. Ids are
     * compared with String.compareTo, so ordering is lexicographic: for example, "99" counts as
     * newer than "100".
     */
    protected String maxMsgId = "";
    protected byte[] maxMsgContext = null;

    public static final String MULTI_PUSH_UID = "multi_push_uid";

    /**
     * Declared final so subclasses cannot bypass the package check and the dispatch; they get data
     * only through the callbacks.
     */
    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "intent: " + intent.toString());
        }

        String pkgName = "";
        String currentName = "";

        try {

            if (intent != null) {
                // getStringExtra returns either a String or null, so this test only filters out a
                // missing extra.
                if (intent.getStringExtra("multi_push_pkg_name") instanceof String) {
                    pkgName = intent.getStringExtra("multi_push_pkg_name");
                }
            }
            // The match is against the package of MultiPushHelper's context, not the context
            // passed in. A broadcast carrying another package name is dropped here.
            currentName = MultiPushHelper.getContext().getPackageName();
            if (!currentName.equals(pkgName)) {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "pkgName: " + currentName + ", intentPkgName: " + pkgName + ", not handle, return!");
                }
                return;
            }

            String action = intent.getAction();

            // Any action not listed below falls through and nothing is called.
            if (MultiPushTransmitAction.RECEIVE_COMMAND_RESULT.equals(action)) {
                onCommandResult(context, (MultiPushCommand)TransmitDataManager.parsePushData(intent));
            } else if (MultiPushTransmitAction.RECEIVE_NOTIFICATION.equals(action)) {
                onReceiveNotification(context, (MultiPushMsg)TransmitDataManager.parsePushData(intent));
            } else if (MultiPushTransmitAction.RECEIVE_NOTIFICATION_CLICK.equals(action)) {
                // The subclass callback runs first. If it throws, the catch below skips both the
                // ack and the page launch.
                MultiPushMsg message = (MultiPushMsg)TransmitDataManager.parsePushData(intent);
                onReceiveNotificationClick(context, message);
                ackNotificationClick(message);
                if (MultiPushCache.getRegisterPlatform() == 1) {
                    // 在此回调中打开 intent_uri 指定的页面
                    if (message != null && message.getKeyValue() != null) {
                        String intentUri = message.getKeyValue().get("intent_uri");
                        if (TextUtils.isEmpty(intentUri)) {
                            return;
                        }
                        // A malformed URI makes parseUri throw, and the outer catch absorbs it.
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity.
                        Intent openIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(openIntent);
                    }
                }
            } else if (MultiPushTransmitAction.RECEIVE_MESSAGE.equals(action)) {
                MultiPushMsg message = (MultiPushMsg)TransmitDataManager.parsePushData(intent);
                // The ack runs before the callback, so the id is recorded even if onReceiveMessage
                // throws.
                ackServerPushMsg(message);
                onReceiveMessage(context, message);
            } else if (MultiPushTransmitAction.RECEIVE_SELF_PUSH_MESSAGE.equals(action)) {
                byte[] data = TransmitDataManager.parseSelfPushData(intent);
                List<ServerPushMsgItem> msgList = (List<ServerPushMsgItem>) JceUtils.bytes2JceList(data, ServerPushMsgItem.class);
                // The decoded list goes both to ackServerSelfPushMsg, which only logs on null, and
                // to the list overload of onReceiveMessage.
                ackServerSelfPushMsg(msgList);
                onReceiveMessage(context, msgList);
            } else if (MultiPushTransmitAction.ACTION_RECEIVE_UUID.equals(action)) {
                MultiPushMsg message = (MultiPushMsg) TransmitDataManager.parsePushData(intent);
                // A missing payload is still reported through onUid, with an empty id instead of
                // null.
                if (null == message) {
                    onUid(context, "");
                } else {
                    onUid(context, message.getContent());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceiveNotification(Context context, MultiPushMsg message) {
    }

    /**
     * Reads the JSON stored under "ngg_push_extra", takes ngg_push_msg_id and the Base64
     * ngg_push_msg_context, and writes them with isSelfPush false. Unlike the other ack paths, it
     * neither compares with nor updates maxMsgId.
     */
    public void ackNotificationClick(MultiPushMsg message) {
        if (message != null && message.getKeyValue() != null) {
            String extraJsonData = message.getKeyValue().get("ngg_push_extra");
            if (!TextUtils.isEmpty(extraJsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraJsonData);
                    String msgId = jsonObject.optString("ngg_push_msg_id", "");
                    String msgContext = jsonObject.optString("ngg_push_msg_context", "");
                    PushLog.d(TAG, "onReceiveNotificationClick -> msgId : " + msgId + ", msgContext : " + msgContext);
                    byte [] byteMsgContext = null;
                    // optString with a default never returns null, so the decode always runs. An
                    // empty context decodes to an empty array, and invalid Base64 throws into the
                    // catch below.
                    if (msgContext != null) {
                        byteMsgContext = Base64.decode(msgContext, Base64.DEFAULT);
                    }
                    if (!TextUtils.isEmpty(msgId) && byteMsgContext != null && MultiPushHelper.getSelfPushStrategy() != null) {
                        MultiPushHelper.getSelfPushStrategy().write(msgId, byteMsgContext, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes message.getMsg() from Base64 into a ServerPushMsg, scans payloadList for ids above
     * maxMsgId, and writes once with the final maximum and isSelfPush false. For example, with
     * maxMsgId "a2" and items "a3", "a1", "a5", first "a3" and then "a5" become the max, and "a5"
     * is written once.
     */
    private void ackServerPushMsg(MultiPushMsg message) {
        try {
            if (message != null) {
                String msgStr = message.getMsg();
                if (!TextUtils.isEmpty(msgStr)) {
                    ServerPushMsg serverPushMsg = (ServerPushMsg) JceUtils.bytes2JceObj(Base64.decode(msgStr, Base64.DEFAULT), ServerPushMsg.class);
                    boolean needAck = false;
                    if (serverPushMsg != null && serverPushMsg.payloadList != null) {
                        for(ServerPushMsgItem item : serverPushMsg.payloadList) {
                            if (item != null && !TextUtils.isEmpty(item.msgId)) {
                                // Each id that beats the current max replaces it at once, so later
                                // items are compared with the updated value.
                                if (item.msgId.compareTo(maxMsgId) > 0) {
                                    needAck = true;
                                    maxMsgId = item.msgId;
                                    maxMsgContext = item.msgContext;
                                }
                            }
                        }
                    }
                    // When no newer id is found, nothing is written, so a redelivered message is
                    // not acknowledged again by this instance.
                    if (needAck) {
                        PushLog.d(TAG, "ackServerPushMsg -> needAck : " + needAck + ", maxMsgId : " + maxMsgId + ", maxMsgContext : " + (maxMsgContext != null ? new String(maxMsgContext) : "null") + ", isSelfPush : " + false);
                        if (MultiPushHelper.getSelfPushStrategy() != null) {
                            MultiPushHelper.getSelfPushStrategy().write(maxMsgId, maxMsgContext, false);
                        }
                    } else {
                        PushLog.d(TAG, "ackServerPushMsg -> needAck : " + needAck + ", no ack");
                    }
                }
            } else {
                PushLog.e(TAG, "ackServerPushMsg -> msg is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same max-id scan over already decoded self-push items and writes with isSelfPush
     * true. Because the max is shared with ackServerPushMsg, an id seen on either path blocks
     * equal or older ids on the other. This method has no catch of its own; exceptions reach
     * onReceive's catch.
     */
    private void ackServerSelfPushMsg(List<ServerPushMsgItem> msgList) {
        if (msgList != null) {
            boolean needAck = false;
            for (ServerPushMsgItem item : msgList) {
                if (item != null && !TextUtils.isEmpty(item.msgId)) {
                    if (item.msgId.compareTo(maxMsgId) > 0) {
                        maxMsgId = item.msgId;
                        maxMsgContext = item.msgContext;
                        needAck = true;
                    }
                }
            }
            if (needAck) {
                PushLog.d(TAG, "ackServerSelfPushMsg -> needAck : " + needAck + ", maxMsgId : " + maxMsgId + ", maxMsgContext : " + (maxMsgContext != null ? new String(maxMsgContext) : "null") + ", isSelfPush : " + true);
                if (MultiPushHelper.getSelfPushStrategy() != null) {
                    MultiPushHelper.getSelfPushStrategy().write(maxMsgId, maxMsgContext, true);
                }
            } else {
                PushLog.d(TAG, "ackServerSelfPushMsg -> needAck : " + needAck + ", no ack");
            }
        } else {
            PushLog.e(TAG, "ackServerSelfPushMsg -> msgList is null");
        }
    }
}
