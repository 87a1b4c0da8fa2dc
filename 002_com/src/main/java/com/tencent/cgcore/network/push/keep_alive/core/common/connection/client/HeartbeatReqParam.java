/*
 * Builds the 3-byte heartbeat frame: request marker, version, then an app status byte in the slot
 * other frames use for the packet type.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;

public class HeartbeatReqParam extends DataPacket.ReqFullPack {

    @Override
    public byte[] makeReqBuff() {

        byte[] buff = new byte[3];

        buff[0] = ReqStx;
        buff[1] = PUSH_VERSION;

        // Stays 3 when no status callback is registered or isForeground throws; otherwise it is 1
        // for foreground and 2 for background.
        byte status = 3;
        try {
            if (SDKBaseInfo.appStatusCallback != null) {
                status = (byte) (SDKBaseInfo.appStatusCallback.isForeground() ? 0x01 : 0x02);
            }
        } catch (Throwable e) {

        }


        buff[2] = status;

        return buff;

    }

    @Override
    public boolean isHeartbeat() {
        return true;
    }

    @Override
    public int errorCode() {
        return 0;
    }

    @Override
    public String errorInfo() {
        return null;
    }

    /**
     * Returns -1 instead of the seq the ReqFullPack constructor assigned, although that
     * constructor still takes a number from the shared counter.
     */
    @Override
    public int seq() {
        return -1;
    }
}
