/*
 * Single-method hook for cancelling an IAccessRequest that was already issued.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

public interface IAccessReqCanceler {

    public void cancelAccessReq(IAccessRequest request);
}
