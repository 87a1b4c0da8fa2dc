/*
 * Callback for a finished protocol request, carrying the session id, an integer error code, and
 * the request and response bodies.
 */
package com.tencent.cgcore.network.protocol;

import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;

public interface IProtocolCallback {
    void onProtocolRequestFinish(int sessionId, int errorCode,
                                 NGGRequestBody request, NGGResponseBody response);
}
