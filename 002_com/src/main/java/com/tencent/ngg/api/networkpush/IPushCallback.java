package com.tencent.ngg.api.networkpush;

import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.io.Serializable;
import java.util.List;

/**
 * 网络推送接口。继承自该接口，必须是可序列化的。
 */
public interface IPushCallback extends Serializable {
    /**
     * 当接收到网络推送消息时，执行该回调方法。
     *
     * @param messages 接收到的消息
     */
    int onReceivePushMsg(List<ServerPushMsgItem> messages);
}
