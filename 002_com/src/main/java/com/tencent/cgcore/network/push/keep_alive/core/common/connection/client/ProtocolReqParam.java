/*
 * Builds the encrypted frame for a batch of business commands. ProtocolPackage.packageRequestBody
 * combines the command ids and their Jce request structs under this request's seq. The encoded
 * body is zipped when over 256 bytes, then AES-GCM encrypted with the ECDH calculated shared key
 * and seq. The header carries the Base64 GCM tag, the compression flag and pre-compression size
 * but no ECDHE ticket. The encoded NGGRequest follows a 12-byte frame header with type 6.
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

public class ProtocolReqParam extends AccessRequestImpl {

    private static final String TAG = ProtocolReqParam.class.getSimpleName();
    private List<Integer> cmdIdList;
    private List<JceStruct> requestList;

    /**
     * The two lists go to packageRequestBody together; the callback and thread flag go into
     * inherited fields, and pkgType 6 matches the type byte makeReqBuff writes.
     */
    public ProtocolReqParam(List<Integer> cmdIdList, List<JceStruct> requestList, SendPushCmdJceCallback callback, boolean callbackToMainThread) {
        this.cmdIdList = cmdIdList;
        this.requestList = requestList;
        this.cmdCallback = callback;
        this.toMainThread = callbackToMainThread;
        this.pkgType = 6;
    }

    @Override
    public byte[] makeReqBuff() {

        boolean isCompress = false;
        byte[] shareKey;
        byte[] srcBodyData;
        byte[] dstBodyData;
        NGGRequest nggRequest = new NGGRequest();

        int seq = seq();

        // packageRequestBody gets the same seq that is later written as requestId and into the
        // frame header.
        srcBodyData = JceCodec.encodeStruct(ProtocolPackage.packageRequestBody(seq, cmdIdList, requestList));

        Logger2.logDebug("NGG-SDK_NATIVE_TAG requestBody srcBodyData.len = " + srcBodyData.length);

        //压缩，阀值256字节
        int bodySize = srcBodyData.length;
        // Zipping happens only above 256 bytes. For example, a 1000-byte body is zipped, flagged 1
        // and recorded with decompressSize 1000.
        if (bodySize > 256) {
            byte[] zipData = Compress.zipCompress(srcBodyData);
            if (zipData != null) {
                Logger2.logDebug("finish compress, len = " + zipData.length + ", original size = " + bodySize);
                srcBodyData = zipData;
            }
            isCompress = true;
        }
        byte compressFlag = (byte) (isCompress ? 1 : 0);

        // Business requests use the calculated shared key, not the client shared key the handshake
        // uses.
        shareKey = NggOpenssl.ecdh_get_cal_shared_key();

        NggOpensslRet ret = NggOpenssl.aes_gcm_encrypt(srcBodyData, srcBodyData.length, seq, shareKey);
        Logger2.logInfo("NggOpenssl.aes_gcm_encrypt finish, ret = " + ret.ret);

        dstBodyData = ret.bytesData;
        byte[] dstTag = ret.bytesTag;
        // Only a zero encryption result fills nggRequest.body; the header is still built
        // otherwise.
        if (ret.ret == 0) {
            byte[] req_body = dstBodyData;
            nggRequest.body = req_body;
        }

        Logger2.logDebug("NGG-SDK_NATIVE_TAG dstBodyData.len = " + dstBodyData.length);

        NGGRequestHeader nggRequestHeader = new NGGRequestHeader();
        String checkSum = Base64Util.encode(dstTag);
        nggRequestHeader.checkSum = checkSum;
        nggRequestHeader.requestId = seq;
        nggRequestHeader.bodyDataFlag = compressFlag;
        nggRequestHeader.compressVer = 1;
        nggRequestHeader.decompressSize = bodySize;
        Logger2.logInfo("checkSum = " + checkSum + ", requestId = " + seq + ", bodyDataFlag = " + compressFlag);

        nggRequest.header = nggRequestHeader;

        byte[] body = JceCodec.encodeStruct(nggRequest);
        int len = body.length;
        // Same 12-byte frame header layout as the handshake, with type 6 in byte 2.
        byte[] req = new byte[DataPacket.ReqHeadLen + len];

        req[0] = DataPacket.ReqStx;
        req[1] = DataPacket.PUSH_VERSION;
        req[2] = 6;

        Logger2.logInfoTagged(TAG, "makeReqBuff seq = " + seq + ", pkgType = "+req[2]);
        System.arraycopy(Utils.int32_to_buf(seq), 0, req, 3, 4);
        System.arraycopy(Utils.int32_to_buf(len), 0, req, 7, 4);
        req[11] = DataPacket.RESERVED;
        System.arraycopy(body, 0, req, DataPacket.ReqHeadLen, len);

        return req;
    }
}
