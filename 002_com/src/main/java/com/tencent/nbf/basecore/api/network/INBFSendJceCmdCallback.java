/*
 * Interface with one finish call giving an error code, a service code and a list of
 * NGGSingleCmdResponse.
 */
package com.tencent.nbf.basecore.api.network;

import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

public interface INBFSendJceCmdCallback {
    void onRequestFinish(final int errorCode, final int serviceCode, List<NGGSingleCmdResponse> responseList);
}
