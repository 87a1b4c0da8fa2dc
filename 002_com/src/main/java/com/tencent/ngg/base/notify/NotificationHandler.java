package com.tencent.ngg.base.notify;

import android.app.Notification;
import android.content.Context;

/**
 * Subclasses return true only for the message types they handle. The Notification is passed
 * through as is.
 */
public abstract class NotificationHandler {

    /**
     * 可以处理此类型的消息时返回true,否则返回false
     * @param msgType 消息类型
     * @param msg 消息内容
     * @return true 可以处理
     */
    public abstract boolean handleNotification(Context context, final int msgType,
            final Notification msg);
}
