/*
 * Callback contract for a command batch, delivered with its source id, message type and list of
 * responses.
 */
package com.tencent.nbf.basecore.api.networkpush;

import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

public interface INBFNetworkPushCmdCallback {


    /**
     * @param fromId   消息来源id
     */
    public void onReceiveCmd(int fromId, int msgType, List<NGGSingleCmdResponse> srcChain);
}
