package com.tencent.ngg.multipush.core;

import android.content.Context;

import com.tencent.ngg.multipush.entity.MultiPushCommand;
import com.tencent.ngg.multipush.entity.MultiPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

/**
 * What the app receives from every push channel.
 */
public interface IPushReceiver {
    void onReceiveNotification(Context context, MultiPushMsg message);

    void onReceiveNotificationClick(Context context, MultiPushMsg message);

    void onReceiveMessage(Context context, MultiPushMsg message);

    void onReceiveMessage(Context context, List<ServerPushMsgItem> message);

    void onCommandResult(Context context, MultiPushCommand message);

    void onUid(Context context, String uid);
}
