/*
 * Read-only view of a received push response. AccessResponseImpl fills in the items only when
 * parse finds a non-empty payload.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

public interface IAccessResponse {

    public List<ServerPushMsgItem> getServerPushMsg();

    /**=0，表示正确的包
     * < 0,表示本地错误
     */
    public int getErrorCode();

    public String getErrorInfo();
}
