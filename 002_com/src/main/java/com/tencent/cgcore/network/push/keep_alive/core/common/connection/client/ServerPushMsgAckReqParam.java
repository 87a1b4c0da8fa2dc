/*
 * Builds the acknowledgement frame telling the server that a pushed message arrived, using package
 * type 7. makeReqBuff encodes msgId, msgContext and sourceType directly as a ServerPushMsgAck,
 * with no command-list wrapper. That body is compressed when over 256 bytes and encrypted with
 * AES-GCM under the ECDH shared key and seq. The Base64 tag goes into the header, and the
 * Jce-encoded NGGRequest is placed behind a 12-byte frame header.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;
import com.tencent.ngg.wupdata.jce.ServerPushMsgAck;

/**
 * 服务器推送过来的消息，给服务器应答，通知服务器收到
 */
public class ServerPushMsgAckReqParam extends DataPacket.ReqFullPack {
    private static final String TAG = "ServerPushMsgAckReqParam";
    private String msgId;
    private int sourceType;
    private byte[] msgContext;

    /**
     * Stores only the three acknowledgement fields, which makeReqBuff copies into the
     * ServerPushMsgAck.
     */
    public ServerPushMsgAckReqParam(String msgId, byte[] msgContext, int sourceType) {
        this.msgId = msgId;
        this.msgContext = msgContext;
        this.sourceType = sourceType;

    }

    @Override
    public int seq() {
        return super.seq();
    }

    @Override
    public byte[] makeReqBuff() {
        /******************************************************
         1字节: 包格式 0x23
         1字节: 接口版本号 1
         ----Request或者Response的data数据外包括12个字节----
         1字节pakeage type 7  表示的为push msg ack
         4字节 int 请求包id 用来唯一标示此request
         4字节 int body数据长度
         1个字节 body数据的id
         --body数据--  Request
         ******************************************************/

        NGGRequest ngRequest = new NGGRequest();
        // The local seq feeds the encryption call and header.requestId.
        int seq = seq();
        ServerPushMsgAck serverPushMsgAck = new ServerPushMsgAck();
        serverPushMsgAck.msgId = msgId;
        serverPushMsgAck.msgContext = msgContext;
        serverPushMsgAck.sourceType = sourceType;
        byte[] srcBodyData = JceCodec.encodeStruct(serverPushMsgAck);
        Logger2.v("NGG-SDK_NATIVE_TAG srcBodyData.len = " + srcBodyData.length);
        byte[] dstBodyData = null;
        int bodyDataFlag = 0;
        int originalSize = srcBodyData.length;
        // Bodies above 256 bytes are passed to zipCompress; shorter ones are sent raw.
        if (srcBodyData.length > 256) {
            byte[] dest = Compress.zipCompress(srcBodyData);
            if (dest != null) {
                Logger2.v("finish compress, len = " + dest.length + ", original size = " + originalSize);
                dstBodyData = dest;
            } else {
                dstBodyData = srcBodyData;
            }
            // The flag records whether compression produced output; e.g. a 300-byte ack that
            // compresses gets flag 1 with decompressSize 300.
            bodyDataFlag = dest != null ? 1 : 0;
        } else {
            dstBodyData = srcBodyData;
            bodyDataFlag = 0;
        }

        byte[] shareKey = NggOpenssl.ecdh_get_cal_shared_key();

        // The request body is set to the ciphertext only when the native call returns 0.
        NggOpensslRet nggOpensslRet = NggOpenssl.aes_gcm_encrypt(dstBodyData, dstBodyData.length, seq, shareKey);
        Logger2.i("NggOpenssl.aes_gcm_encrypt finish, ret = " + nggOpensslRet.ret);
        if (nggOpensslRet.ret == 0) {
            dstBodyData = nggOpensslRet.bytesData;
            ngRequest.body = dstBodyData;
        }

        Logger2.v("NGG-SDK_NATIVE_TAG dstBodyData.len = " + nggOpensslRet.bytesData.length);

        // The GCM tag is carried Base64-encoded in header.checkSum.
        byte[] tagData = nggOpensslRet.bytesTag;
        NGGRequestHeader header = new NGGRequestHeader();
        String strCbcTag = Base64Util.encode(tagData);
        header.checkSum = strCbcTag;
        header.requestId = seq;
        header.bodyDataFlag = (byte) bodyDataFlag;
        header.compressVer = 1;
        header.decompressSize = originalSize;
        Logger2.i("checkSum = " + strCbcTag + ", requestId = " + seq + ", bodyDataFlag = " + bodyDataFlag
                + ", msgId = " + msgId + ", sourceType = " + sourceType);
        ngRequest.header = header;

        byte[] bodyData = JceCodec.encodeStruct(ngRequest);
        int bodyLength = bodyData.length;
        Logger2.i("bodyLength = " + bodyLength);
        // The frame is 12 bytes longer than the encoded request; e.g. a 150-byte encoding yields a
        // 162-byte buffer.
        byte[] serverPushdata = new byte[12 + bodyLength];

        serverPushdata[0] = 0x23;
        serverPushdata[1] = 1;
        serverPushdata[2] = 7;

        Logger2.i2(TAG, "makeReqBuff seq = " + seq + ", pkgType = " + serverPushdata[2]);
        // Integer.SIZE / 8 is 4, so bytes 3 to 6 take the sequence field and bytes 7 to 10 the
        // body length, with body id 1 at byte 11.
        System.arraycopy(Utils.int32_to_buf(this.seq), 0, serverPushdata, 3, Integer.SIZE / 8);
        System.arraycopy(Utils.int32_to_buf(bodyLength), 0, serverPushdata, 7, Integer.SIZE / 8);
        serverPushdata[11] = 1;
        System.arraycopy(bodyData, 0, serverPushdata, 12, bodyLength);
        Logger2.i("serverPushdata.length = " + serverPushdata.length);

        return serverPushdata;
    }


}
