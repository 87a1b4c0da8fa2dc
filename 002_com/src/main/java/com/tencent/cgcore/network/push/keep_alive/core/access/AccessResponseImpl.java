/*
 * Wraps a received response packet and exposes its push items and error state through
 * IAccessResponse. parse must run before getServerPushMsg, which returns null until then. parse
 * also rewrites the packet's error code and text when the payload is missing. The error getters
 * read straight from the wrapped packet, so they throw NullPointerException if it was constructed
 * with null.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

public class AccessResponseImpl implements IAccessResponse {

    private List<ServerPushMsgItem> serverPushMsgItems;

    private DataPacket.RspFullPack rspFullPack;

    public AccessResponseImpl(DataPacket.RspFullPack rspPack) {
        this.rspFullPack = rspPack;
    }

    public void parse()
	{
        // With no packet, or a packet that already has a nonzero error, the items stay null and
        // the packet is left untouched.
        if(rspFullPack == null || rspFullPack.errorCode != 0){
            return;
        }

        ServerPushMsg bizRspData = rspFullPack.serverPushMsg;
        if(bizRspData != null) {
            // A missing or empty payload list gets the same error code, -210, as a missing
            // message, but different error text.
            if (bizRspData.payloadList == null || bizRspData.payloadList.isEmpty()) {
                rspFullPack.errorCode = -210;
                rspFullPack.errorInfo = "bizRecord content null";
            } else {
                this.serverPushMsgItems = bizRspData.payloadList;
            }
        }else{
            rspFullPack.errorCode = -210;
            rspFullPack.errorInfo = "bizRecord null";
        }
	}

    @Override
    public List<ServerPushMsgItem> getServerPushMsg() {
        return serverPushMsgItems;
    }

    @Override
    public int getErrorCode() {
        return this.rspFullPack.errorCode;
    }

    @Override
	public String getErrorInfo()
	{
        return this.rspFullPack.errorInfo;
    }
}
