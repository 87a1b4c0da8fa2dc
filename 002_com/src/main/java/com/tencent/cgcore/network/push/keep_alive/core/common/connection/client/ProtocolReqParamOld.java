/*
 * Builds the encrypted frame for a single Jce request. The struct is encoded directly as the body,
 * zipped when over 256 bytes, then AES-GCM encrypted with the ECDH calculated shared key and this
 * request's seq. The header carries the Base64 GCM tag as checksum, the seq as requestId, the
 * compression flag and the pre-compression size. The encoded NGGRequest follows a 12-byte frame
 * header whose type byte is 5.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessRequestImpl;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;

public class ProtocolReqParamOld extends AccessRequestImpl {

    private static final String TAG = ProtocolReqParamOld.class.getSimpleName();
    private JceStruct request;

    /**
     * Takes one Jce request and a BizResponseCallback stored in inherited fields; pkgType 5
     * matches the type byte makeReqBuff writes.
     */
    public ProtocolReqParamOld(JceStruct request, BizResponseCallback callback, boolean callbackToMainThread) {
        this.request = request;
        this.callback = callback;
        this.toMainThread = callbackToMainThread;
        this.pkgType = 5;
    }

    @Override
    public byte[] makeReqBuff() {

        boolean isCompress = false;
        byte compressFlag;
        byte[] shareKey;
        byte[] srcBodyData;
        byte[] dstBodyData;
        byte[] dstTag;
        byte[] req_body;
        NGGRequest nggRequest = new NGGRequest();
        int seq = seq();

        // The request struct is encoded as the body directly, without the multi-command wrapping
        // ProtocolReqParam uses.
        srcBodyData = JceCodec.encodeStruct(request);
        Logger2.logDebug("NGG-SDK_NATIVE_TAG srcBodyData.len = " + srcBodyData.length);

        //压缩，阀值256字节
        int bodySize = srcBodyData.length;
        // Over 256 bytes the body is zipped and flagged 1; at 256 bytes or fewer it goes out
        // unzipped with flag 0.
        if (bodySize > 256) {
            byte[] zipData = Compress.zipCompress(srcBodyData);
            if (zipData != null) {
                Logger2.logDebug("finish compress, len = " + zipData.length + ", original size = " + bodySize);
                srcBodyData = zipData;
            }
            isCompress = true;
        }
        compressFlag = (byte) (isCompress ? 1 : 0);

        // The same calculated shared key as ProtocolReqParam, keyed per request by seq in the
        // encryption call.
        shareKey = NggOpenssl.ecdh_get_cal_shared_key();

        NggOpensslRet ret = NggOpenssl.aes_gcm_encrypt(srcBodyData, srcBodyData.length, seq, shareKey);
        Logger2.logInfo("NggOpenssl.aes_gcm_encrypt finish, ret = " + ret.ret);

        dstBodyData = ret.bytesData;
        dstTag = ret.bytesTag;
        // Only a zero encryption result fills nggRequest.body; the header is built in either case.
        if (ret.ret == 0) {
            req_body = dstBodyData;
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
        // Frame is 12 header bytes plus the encoded request: marker, version, type 5, seq at bytes
        // 3 to 6, body length at bytes 7 to 10, reserved byte at 11.
        byte[] req = new byte[DataPacket.ReqHeadLen + len];

        req[0] = DataPacket.ReqStx;
        req[1] = DataPacket.PUSH_VERSION;
        req[2] = 5;

        Logger2.logInfoTagged(TAG, "makeReqBuff seq = " + seq + ", pkgType = "+req[2]);
        System.arraycopy(Utils.int32_to_buf(seq), 0, req, 3, 4);
        System.arraycopy(Utils.int32_to_buf(len), 0, req, 7, 4);
        req[11] = DataPacket.RESERVED;
        System.arraycopy(body, 0, req, DataPacket.ReqHeadLen, len);

        return req;

    }
}
