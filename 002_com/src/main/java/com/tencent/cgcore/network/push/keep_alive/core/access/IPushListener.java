/*
 * Receives pushes from the server, either as a parsed IAccessResponse with its command byte or as
 * lists of per-command responses.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

public interface IPushListener {

    public int onReceivePush(IAccessResponse response, byte cmd);
    public int onReceivePushCmd(int serviceCmd, int subCmd, List<NGGSingleCmdResponse> sCmdResponses);
}
