/*
 * Builds the raw bytes of an acknowledgement for received push messages. A ServerPushMsgAck is
 * Jce-encoded and put behind a fixed 12-byte header, and makeReqBuff hands that buffer to the
 * connection client that sends it.
 */
package com.tencent.nbf.multipush;

import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.multipush.utils.JceUtils;
import com.tencent.ngg.wupdata.jce.ServerPushMsgAck;

public class PushAckPacket extends DataPacket.ReqFullPack {
    private byte[] payload = null;

    public PushAckPacket(byte[] payload) {
        this.payload = payload;
    }

    public static PushAckPacket build(String maxMsgId, byte[] maxMsgContext, boolean isSelfPush) {
        int seq = NetworkUtils.getUniqueId();

        ServerPushMsgAck ack = new ServerPushMsgAck();
        ack.msgId = maxMsgId;
        ack.msgContext = maxMsgContext;
        // 0 marks an ack for the self-built channel, 1 any other source.
        ack.sourceType = isSelfPush ? 0 : 1;
        byte[] ackBytes = JceUtils.jceObj2Bytes(ack);

        int bodyLen = ackBytes.length;
        // Header layout: three fixed bytes, a 4-byte seq, a 4-byte body length, one more fixed
        // byte, then the body; for example, a 20-byte ack gives a 32-byte payload with the body
        // starting at offset 12.
        byte[] payload = new byte[12 + bodyLen];
        int position = 0;

        payload[position] = 0x23;
        position += 1;
        payload[position] = 0x01;
        position += 1;
        payload[position] = 0x07;
        position += 1;

        byte[] seqBytes = Utils.int32_to_buf(seq);
        System.arraycopy(seqBytes, 0, payload, position, 4);
        position += 4;

        byte[] bodyBytes = Utils.int32_to_buf(bodyLen);
        System.arraycopy(bodyBytes, 0, payload, position, 4);
        position += 4;

        payload[position] = 0x01;
        position += 1;

        System.arraycopy(ackBytes, 0, payload, position, bodyLen);
        return new PushAckPacket(payload);
    }

    @Override
    public byte[] makeReqBuff() {
        return payload;
    }
}
