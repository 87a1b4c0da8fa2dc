/*
 * Builds the handshake request frame. First an NGGHandshake is filled with the last message id and
 * context, terminal info, account, alias, QUA, ticket, device id, area code and network info. It
 * is wrapped as the single command (id 5) of an NGGRequestBody, which is zipped when over 256
 * bytes and then AES-GCM encrypted under the ECDH client shared key with seq. The header carries
 * the Base64 GCM tag, compression flag, pre-compression size and an ECDHE ticket. The encoded
 * request follows a 12-byte frame header with type 4.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import android.text.TextUtils;

import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.model.ProtocolEnvironment;
import com.tencent.cgcore.network.common.model.ProtocolNetInfo;
import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGHandshake;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.SCTicket;
import com.tencent.ngg.wupdata.jce.SCTicketECDHE;
import com.tencent.ngg.wupdata.jce.SCTicketType;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;

public class HandshakeReqParam extends DataPacket.ReqFullPack {
    private static final String TAG = HandshakeReqParam.class.getSimpleName();

    private byte[] msgContext;
    private String msgId;

    /**
     * msgId and msgContext become lastMsgId and lastMsgContext of the handshake.
     */
    public HandshakeReqParam(String msgId, byte[] msgContext) {
        this.msgId = msgId;
        this.msgContext = msgContext;
    }

    @Override
    public int seq() {
        return super.seq();
    }

    @Override
    public byte[] makeReqBuff() {

        int seq = seq();
        boolean isCompress = false;
        byte compressFlag;
        byte[] shareKey;
        byte[] srcBodyData;
        byte[] dstBodyData;
        byte[] dstTag;
        byte[] req_body;
        NGGHandshake nggHandshake = new NGGHandshake();
        nggHandshake.lastMsgId = msgId;
        nggHandshake.lastMsgContext = msgContext;
        nggHandshake.androidTerminal = NetworkUtils.getPhoneTerminal();
        nggHandshake.terminalExtra = NetworkUtils.getTerminalExtra();

        Logger2.logDebug("start make handshake data, lastMsgId = " + msgId);

        // Account and alias are copied only when Global holds non-empty values; otherwise the
        // NGGHandshake defaults stay.
        if (!TextUtils.isEmpty(Global.account)) {
            nggHandshake.account = Global.account;
        }
        Logger2.logInfoTagged(TAG, "genHandshakeReqParam account =" + nggHandshake.account);
        if (!TextUtils.isEmpty(Global.aliasName)) {
            nggHandshake.alias = Global.aliasName;
        }
        Logger2.logInfoTagged(TAG, "genHandshakeReqParam aliasName =" + nggHandshake.alias);
        nggHandshake.qua = NetworkUtils.getQUA();
        Logger2.logInfoTagged(TAG, "genHandshakeReqParam qua =" + nggHandshake.qua);

        // Global.ticket is used first; the cached auth ticket from JceCacheManager is the fallback
        // and can still be null.
        Ticket ticket = Global.ticket;
        if (ticket == null) {
            ticket = JceCacheManager.getInstance().getAuthTicket();
        }
        nggHandshake.ticket = ticket;
        Logger2.logDebug("nggHandshake.ticket = " + (ticket != null ? ticket.type : "NULL"));

        // Device id and area code are filled only when a cached header exists.
        if (JceCacheManager.getInstance().getHeader() != null) {
            nggHandshake.deviceId = JceCacheManager.getInstance().getHeader().deviceId;
            nggHandshake.areacode = JceCacheManager.getInstance().getHeader().areacode;
            Logger2.logDebugTagged(TAG, "genHandshakeReqParam.deviceId = "+ nggHandshake.deviceId);
        }

        // The current ProtocolNetInfo is preferred; without it, net info is fetched from
        // ProtocolEnvironment with the given arguments.
        ProtocolNetInfo protocolNetInfo = ProtocolEnvironment.getInstance().getProtocolNetInfo();
        if (protocolNetInfo != null){
            nggHandshake.net = protocolNetInfo.mNet;
        }else {
            nggHandshake.net = ProtocolEnvironment.getInstance().getNetInfo(0, (byte) 0xFF);
        }

        Logger2.logDebugTagged(TAG, "nggHandshake.netType = " + (nggHandshake.net != null ? nggHandshake.net.netType : "NULL"));

        NGGRequest nggRequest = new NGGRequest();
        NGGRequestBody nggRequestBody = new NGGRequestBody();
        ArrayList<NGGSingleCmdRequest> multiCmds = new ArrayList<>();

        NGGSingleCmdRequest nggSingleCmdRequest = new NGGSingleCmdRequest();
        // The handshake is the only command in the body, and its cmdRequestId is the same seq used
        // for the header requestId and the frame.
        nggSingleCmdRequest.cmdId = 5;
        nggSingleCmdRequest.cmdRequestId = seq;
        nggSingleCmdRequest.body = JceCodec.encodeStruct(nggHandshake);

        multiCmds.add(nggSingleCmdRequest);
        nggRequestBody.multiCmds = multiCmds;

        srcBodyData = JceCodec.encodeStruct(nggRequestBody);
        Logger2.logDebug("NGG-SDK_NATIVE_TAG srcBodyData.len = " + srcBodyData.length + ", seq = " + seq);

        //压缩，阀值256字节
        int bodySize = srcBodyData.length;
        // Bodies over 256 bytes are zipped before encryption. A 300-byte body is replaced by its
        // zipped form and flagged 1, while a 256-byte body is left as is with flag 0.
        if (bodySize > 256) {
            byte[] zipData = Compress.zipCompress(srcBodyData);
            if (zipData != null) {
                Logger2.logDebug("finish compress, len = " + zipData.length + ", original size = " + bodySize);
                srcBodyData = zipData;
            }
            isCompress = true;
        }
        compressFlag = (byte) (isCompress ? 1 : 0);

        // The handshake encrypts under the client shared key, while the protocol requests use the
        // calculated shared key.
        shareKey = NggOpenssl.ecdh_get_client_shared_key();

        // seq goes into the encryption call with the key, and the same seq is written as requestId
        // and into the frame header.
        NggOpensslRet ret = NggOpenssl.aes_gcm_encrypt(srcBodyData, srcBodyData.length, seq, shareKey);
        Logger2.logInfo("NggOpenssl.aes_gcm_encrypt finish, ret = " + ret.ret);

        dstBodyData = ret.bytesData;
        dstTag = ret.bytesTag;
        // Only a zero result puts the ciphertext into the request body; the header below is built
        // in either case.
        if (ret.ret == 0) {
            req_body = dstBodyData;
            nggRequest.body = req_body;
        }

        Logger2.logDebug("NGG-SDK_NATIVE_TAG dstBodyData.len = " + dstBodyData.length);

        NGGRequestHeader nggRequestHeader = new NGGRequestHeader();
        // The GCM tag is sent Base64-encoded as the header checksum.
        String checkSum = Base64Util.encode(dstTag);
        nggRequestHeader.checkSum = checkSum;
        nggRequestHeader.requestId = seq;
        nggRequestHeader.bodyDataFlag = compressFlag;
        nggRequestHeader.compressVer = 1;
        // decompressSize holds bodySize, the length before compression, not the zipped length.
        nggRequestHeader.decompressSize = bodySize;

        SCTicket scTicket = new SCTicket();
        // The ECDHE ticket carries the client public key, random and signature as strings, encoded
        // as a Jce struct into the ticket value.
        scTicket.type = SCTicketType._SC_TICKET_TYPE_ECDHE;
        SCTicketECDHE scTicketECDHE = new SCTicketECDHE();
        String pubKey = new String(NggOpenssl.ecdh_get_client_pub_key_hex());
        String random = new String(NggOpenssl.ecdh_get_client_random());
        String sign = new String(NggOpenssl.ecdh_get_client_sig_hex());

        Logger2.logDebug("pubKey = " + pubKey + ", random = " + random + ", sign = " + sign
                + ", tag = " + checkSum);

        scTicketECDHE.public_key = pubKey;
        scTicketECDHE.random = random;
        scTicketECDHE.sign = sign;
        scTicket.value = JceCodec.encodeStruct(scTicketECDHE);
        nggRequestHeader.scTicket = scTicket;

        nggRequest.header = nggRequestHeader;

        byte[] body = JceCodec.encodeStruct(nggRequest);
        int len = body.length;
        // The frame is a 12-byte header plus the encoded NGGRequest. For example, a 500-byte body
        // gives a 512-byte array with seq at bytes 3 to 6 and 500 at bytes 7 to 10.
        byte[] req = new byte[DataPacket.ReqHeadLen + len];

        req[0] = DataPacket.ReqStx;
        req[1] = DataPacket.PUSH_VERSION;
        // 4 is the handshake packet type, one of the types RspFullPack.parseBody decodes.
        req[2] = 4;

        Logger2.logInfoTagged(TAG, "makeReqBuff seq = " + seq + ", pkgType = "+req[2]);
        System.arraycopy(Utils.int32_to_buf(seq), 0, req, 3, 4);
        System.arraycopy(Utils.int32_to_buf(len), 0, req, 7, 4);
        req[11] = DataPacket.RESERVED;
        System.arraycopy(body, 0, req, DataPacket.ReqHeadLen, len);

        Logger2.logDebug("start make handshake data finish");
        return req;
    }

    @Override
    public boolean isHeartbeat() {
        return false;
    }

    /**
     * Reports 0 and null regardless of the inherited errorCode and errorInfo fields.
     */
    @Override
    public int errorCode() {
        return 0;
    }

    @Override
    public String errorInfo() {
        return null;
    }
}
