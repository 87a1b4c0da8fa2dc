/*
 * Builds the wire frame for a batch of Jce command requests sent over the keep-alive connection.
 * The constructor stores parallel command-id and request lists, a callback and a thread flag on
 * the inherited request state. makeReqBuff packs the lists into a request body and compresses it
 * when it exceeds 256 bytes. It then encrypts the body with AES-GCM under the ECDH shared key and
 * the sequence number. Finally it wraps the ciphertext and the Base64 tag in an NGGRequest placed
 * behind a 12-byte frame header.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessRequestImpl;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;

import java.util.List;

/**
 * 封装上送的数据包体
 */
public class ResponseReqParam extends AccessRequestImpl {
    private static final String TAG = "ResponseReqParam";
    private List<Integer> cmdIdList;
    private List<JceStruct> requestList;

    /**
     * cmdId and requestList are handed together to ProtocolPackage.packageRequestBody, so their
     * entries are expected to line up. pkgType 8 matches the value written into frame byte 2.
     */
    public ResponseReqParam(List<Integer> cmdId, List<JceStruct> requestList, SendPushCmdJceCallback callback,
                            boolean toMainThread) {
        this.cmdIdList = cmdId;
        this.requestList = requestList;
        this.cmdCallback = callback;
        this.toMainThread = toMainThread;
        pkgType = 8;
    }

    @Override
    public byte[] makeReqBuff() {
        /*******************************************************
         1字节: 包格式 0x23
         1字节: 接口版本号 1
         ----Request或者Response的data数据外包括12个字节----
         1字节pakeage type 8  表示的为Request
         4字节 int 请求包id 用来唯一标示此request
         4字节 int body数据长度
         1个字节 body数据的id
         --body数据--  Request
         ******************************************************/
        NGGRequest ngRequest = new NGGRequest();
        // seq is read once so that one value serves as the body's request id, the encryption's seq
        // argument, header.requestId and frame bytes 3 to 6.
        int seq = seq();
        byte[] srcBodyData = JceCodec.encodeStruct(ProtocolPackage.packageRequestBody(seq, cmdIdList, requestList));
        Logger2.v("NGG-SDK_NATIVE_TAG requestBody srcBodyData.len = " + srcBodyData.length);
        byte[] dstBodyData = null;
        int bodyDataFlag = 0;
        // originalSize keeps the length from before compression, so header.decompressSize tells
        // the receiver the inflated size; e.g. a 400-byte body compressed to 150 bytes still
        // reports 400.
        int originalSize = srcBodyData.length;
        // Bodies of 256 bytes or less go out raw with flag 0. Longer bodies are passed to
        // zipCompress and marked with flag 1.
        if (srcBodyData.length > 256) {
            byte[] dest = Compress.zipCompress(srcBodyData);
            if (dest != null) {
                Logger2.v("finish compress, len = " + dest.length + ", original size = " + originalSize);
                dstBodyData = dest;
            } else {
                dstBodyData = srcBodyData;
            }
            bodyDataFlag = 1;
        } else {
            dstBodyData = srcBodyData;
            bodyDataFlag = 0;
        }

        // The key comes from the native ECDH state, and seq is passed to the GCM call alongside
        // it.
        byte[] shareKey = NggOpenssl.ecdh_get_cal_shared_key();

        NggOpensslRet nggOpensslRet = NggOpenssl.aes_gcm_encrypt(dstBodyData, dstBodyData.length, seq, shareKey);
        Logger2.i("NggOpenssl.aes_gcm_encrypt finish, ret = " + nggOpensslRet.ret);
        // The ciphertext is placed into the request body only when the native call returns 0.
        if (nggOpensslRet.ret == 0) {
            dstBodyData = nggOpensslRet.bytesData;
            ngRequest.body = dstBodyData;
        }

        Logger2.v("NGG-SDK_NATIVE_TAG dstBodyData.len = " + nggOpensslRet.bytesData.length);

        // The GCM tag is not part of the body; it travels Base64-encoded in header.checkSum.
        byte[] tagData = nggOpensslRet.bytesTag;
        NGGRequestHeader header = new NGGRequestHeader();
        String strCbcTag = Base64Util.encode(tagData);
        header.checkSum = strCbcTag;
        header.requestId = seq;
        header.bodyDataFlag = (byte) bodyDataFlag;
        // compressVer is fixed at 1; whether the body is actually compressed is carried by
        // bodyDataFlag.
        header.compressVer = 1;
        header.decompressSize = originalSize;
        Logger2.i("checkSum = " + strCbcTag + ", requestId = " + seq + ", bodyDataFlag = " + bodyDataFlag);
        ngRequest.header = header;

        // bodyLength counts only the encoded NGGRequest, and the frame adds 12 bytes in front;
        // e.g. a 200-byte encoding gives a 212-byte buffer with the payload starting at offset 12.
        byte[] bodyData = JceCodec.encodeStruct(ngRequest);
        int bodyLength = bodyData.length;
        byte[] outbuffer = new byte[12 + bodyLength];

        outbuffer[0] = 0x23;
        outbuffer[1] = 1;
        outbuffer[2] = 8;

        Logger2.i2(TAG, "makeReqBuff seq = " + seq + ", pkgType = " + outbuffer[2]);
        // Integer.SIZE / 8 is 4, so seq fills bytes 3 to 6 and the length fills bytes 7 to 10,
        // leaving byte 11 for the body id.
        System.arraycopy(Utils.int32_to_buf(seq), 0, outbuffer, 3, Integer.SIZE / 8);
        System.arraycopy(Utils.int32_to_buf(bodyLength), 0, outbuffer, 7, Integer.SIZE / 8);
        outbuffer[11] = 1;
        System.arraycopy(bodyData, 0, outbuffer, 12, bodyLength);
        return outbuffer;
    }

}
