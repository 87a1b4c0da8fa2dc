/*
 * Receives a network task's results: the final status and decoded response, response-header
 * updates, and notice of switching to HTTPS.
 */
package com.tencent.cgcore.network.net;

import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;

public interface INetworkCallback {

    void onNetWorkFinish(int requestId, int errorCode, NGGRequestBody request, NGGResponseBody response);

    void onUpdateRspHeadData(int errorCode, NGGResponseHeader head);

    void updateIsUseHttps(boolean isUseHttps);
}
