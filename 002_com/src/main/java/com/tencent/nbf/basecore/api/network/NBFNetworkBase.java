/*
 * Abstract contract behind NBFNetwork. It holds NetworkErrorCode constants, per-package header
 * entries, event listeners, four asynchronous send variants that return an int, and ticket
 * clearing and reading.
 */
package com.tencent.nbf.basecore.api.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.List;
import java.util.Map;

public abstract class NBFNetworkBase {
    /**
     * Plain int constants; only 0 means success, and both error codes are negative.
     */
    public static class NetworkErrorCode{
        public static final int SUCCESS                         = 0;        //返回成功
        public static final int ERROR_NEED_LOGIN                = -100;     //需要重新登录
        public static final int ERROR_ACCESS_TOKEN_REFRESH      = -200;     //刷新access_token

    }

    public abstract void setRequestExternalList(final String packageName, Map<String, byte[]> externalList);

    public abstract void registerEventListener(IEventListener eventListener);

    public abstract void unRegisterEventListener(final IEventListener eventListener);

    public abstract int sendAsyncRequest(final String packageName, JceStruct sdkRequest, INBFNetworkCallback networkCallback);

    public abstract int sendAsyncRequest(final String packageName, JceStruct sdkRequest, INBFNetworkCallback networkCallback, final Map<String, byte[]> headerExternalList);

    /**
     * The only send variant with no package name argument; it carries a command number and raw
     * bytes.
     */
    public abstract int sendAsyncRequest(final int command, final byte[] request, INBFSendJceCmdCallback networkCallback, final Map<String, byte[]> headerExternalList);

    public abstract int sendAsyncRequest(final String packageName, List<JceStruct> request, final INBFNetworkCallback networkCallback);

    public abstract void clearNetworkTicket();

    public abstract Ticket getNetworkTicket();
}
