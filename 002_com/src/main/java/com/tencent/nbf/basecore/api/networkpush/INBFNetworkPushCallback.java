/*
 * Callback contract for push delivery: an implementation reports its push type as a String, then
 * receives pass-through messages and notification details.
 */
package com.tencent.nbf.basecore.api.networkpush;

import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;

public interface INBFNetworkPushCallback {
    /**
     * @note 推送类型
     */
    public String getPushType();

    /**
     * @note 收到透传消息后的回调
     */
    void onReceiveMsg(WSPushMsgReq msg);

    /**
     * @note 收到通知消息后的回调
     */
    void onReceiveNotify(PushNotifyDetail detail);
}
