/*
 * Callback for access requests: onSuccess receives the session entity id, request id, request and
 * response, and onFailed receives the network exception instead.
 */
package com.tencent.cgcore.network.net.access.core;

import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.cgcore.network.net.access.AccessResponse;
import com.tencent.cgcore.network.net.exception.NetWorkException;

public interface RequestCallback {
    void onSuccess(int sessionEntityId, int requestId
            , AccessRequest request, AccessResponse response);

    void onFailed(int sessionEntityId, NetWorkException exception
            , AccessRequest request);
}
