/*
 * Receives push events from the multi-push SDK and feeds push messages to
 * MultiPushManager.dispatchPushMessages along two paths. A MultiPushMsg carries a Base64 string
 * holding a Jce-encoded ServerPushMsg, which is decoded first. The self-built channel delivers a
 * ready list of ServerPushMsgItem, which is passed on as is. Notifications, notification clicks,
 * command results and uid updates are only logged.
 */
package com.tencent.nbf.multipush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.multipush.entity.MultiPushCommand;
import com.tencent.ngg.multipush.entity.MultiPushMsg;
import com.tencent.ngg.multipush.receiver.BaseMultiPushReceiver;
import com.tencent.ngg.multipush.utils.JceUtils;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

public class MultiPushReceiver extends BaseMultiPushReceiver {
    private static final String logTag = "m-multipush-MultiPushReceiver";

    @Override
    public void onReceiveNotification(Context context, MultiPushMsg message) {
        NBFLog.i(logTag, "onReceiveNotification");
    }

    @Override
    public void onReceiveNotificationClick(Context context, MultiPushMsg message) {
        NBFLog.i(logTag, "onReceiveNotificationClick: " + (message == null ? null : message.toString()));
    }

    @Override
    public void onReceiveMessage(Context context, MultiPushMsg message) {
        NBFLog.i(logTag, "onReceiveMessage: " + (message == null ? null : message.toString()));
        handleBase64Push(message);
    }

    @Override
    public void onReceiveMessage(Context context, List<ServerPushMsgItem> message) {
        NBFLog.i(logTag, "onReceiveMessage -> 接收到自建Push通道消息");
        handlePushMessages(message);
    }

    @Override
    public void onCommandResult(Context context, MultiPushCommand message) {
        NBFLog.i(logTag, "onCommandResult: " + (message == null ? null : message.toString()));

    }

    @Override
    public void onUid(Context context, String uid) {
        NBFLog.i(logTag, "onUid: " + uid);
    }

    /**
     * A null message or an empty string does nothing; a Base64 or Jce decode failure is caught and
     * printed, so a bad payload is dropped without reaching the dispatcher.
     */
    private void handleBase64Push(MultiPushMsg message) {
        NBFLog.i(logTag, "handleChangShangPushMessage");
        if (null == message) return;
        String msgStr = message.getMsg();
        if (!TextUtils.isEmpty(msgStr)) {
            try {
                NBFLog.i(logTag, "handleChangShangPushMessage message is not null");
                ServerPushMsg serverPushMsg = (ServerPushMsg) JceUtils.bytes2JceObj(Base64.decode(msgStr, Base64.DEFAULT), ServerPushMsg.class);
                // Only a parsed message with a non-null payloadList is dispatched; an empty list
                // is still passed on.
                if (serverPushMsg != null && serverPushMsg.payloadList != null) {
                    NBFLog.i(logTag, "handleChangShangPushMessage payloadList length " + serverPushMsg.payloadList.size());
                    MultiPushManager.getInstance().dispatchPushMessages(serverPushMsg.payloadList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes the list unchanged, so a null list also reaches dispatchPushMessages.
     */
    private void handlePushMessages(List<ServerPushMsgItem> message) {
        NBFLog.i(logTag, "handlePushMessage");
        MultiPushManager.getInstance().dispatchPushMessages(message);
    }
}
