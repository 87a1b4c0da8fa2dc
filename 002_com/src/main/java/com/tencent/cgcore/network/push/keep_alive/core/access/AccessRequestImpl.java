/*
 * Request object that carries the caller's response callbacks and a main-thread flag on top of the
 * packet fields inherited from DataPacket.ReqFullPack. Both getContent and makeReqBuff return
 * empty arrays. cancel calls abort and always reports true.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.ICanceler;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;

public class AccessRequestImpl extends  DataPacket.ReqFullPack implements IAccessRequest, ICanceler{
    public BizResponseCallback callback;
    public SendPushCmdJceCallback cmdCallback;
    /**
     * Defaults to true unless the creator clears it.
     */
    public boolean toMainThread = true;


    @Override
    public byte[] getContent() {
        return new byte[0];
    }

    @Override
    public int getSeq() {
        // seq, timeout and tag are inherited ReqFullPack fields, and these accessors expose them
        // through IAccessRequest.
        return this.seq;
    }

    @Override
    public void setRequestTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void abort() {
    }

    @Override
    public boolean cancel() {
        this.abort();
        return true;
    }

    @Override
    public byte[] makeReqBuff() {
        return new byte[0];
    }
}
