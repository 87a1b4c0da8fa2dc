/*
 * Receives connection lifecycle events from the access client: a connect with its address and
 * type, a disconnect, and the handshake response. It also receives replies to business and command
 * requests, each paired with the AccessRequestImpl that sent it.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

public interface IConnectionStatusMonitor {

     void onConnected(String ip, int port, int connectType);

    void onDisconnected();

    public void onHandShaked(NGGResponse nggResponse);

    public void onAccessBizDataResponse(int sSeq, AccessRequestImpl requestImpl, byte[] receivedData);

    public void onAccessCmdDataResponse(AccessRequestImpl requestImpl, int serviceCmdID, int subBizCmdID, List<NGGSingleCmdResponse> nggSingleCmdResponses);
}
