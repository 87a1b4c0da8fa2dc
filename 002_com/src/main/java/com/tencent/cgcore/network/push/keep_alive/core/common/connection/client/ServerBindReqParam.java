/*
 * Builds the bind (handshake) frame sent to the server on the keep-alive connection, using package
 * type 6. makeReqBuff fills an NGGHandshake with the last message id and context from the
 * constructor. It adds terminal info, account, alias, QUA, auth ticket, device id, area code and
 * network info read from global and cached state. The handshake is wrapped as the single command
 * of an NGGRequestBody, then goes through the same compress, AES-GCM encrypt, checksum header and
 * 12-byte framing steps as the other request packets. isHeartbeat, errorCode and errorInfo return
 * fixed values.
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
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;

/**
 * 构造ngg与server的绑定上送数据
 */
public class ServerBindReqParam extends DataPacket.ReqFullPack {
    private static final String TAG = "ServerBindReqParam";
    private String msgId;
    private byte[] msgContext;

    /**
     * Stores the last message id and context to echo back in the handshake. pkgType 6 matches the
     * value written into frame byte 2.
     */
    public ServerBindReqParam(String msgId, byte[] msgContext) {
        this.msgId = msgId;
        this.msgContext = msgContext;
        pkgType = 6;
    }

    @Override
    public int seq() {
        return super.seq();
    }

    @Override
    public boolean isHeartbeat() {
        return false;
    }

    @Override
    public byte[] makeReqBuff() {
        Logger2.v("start make server bind data");
        // seq is read once and reused as the command request id, the encryption seq,
        // header.requestId and frame bytes 3 to 6.
        int seq = seq();
        NGGHandshake lhandshakemethod = new NGGHandshake();
        lhandshakemethod.lastMsgId = msgId;
        lhandshakemethod.lastMsgContext = msgContext;
        lhandshakemethod.androidTerminal = NetworkUtils.getPhoneTerminal();
        lhandshakemethod.terminalExtra = NetworkUtils.getTerminalExtra();
        // Account and alias are copied only when non-empty, so an empty global leaves the
        // handshake field at its default.
        if (!TextUtils.isEmpty(Global.account)) {
            lhandshakemethod.account = Global.account;
        }
        Logger2.i2(TAG, "genHandshakeReqParam account =" + lhandshakemethod.account);
        if (!TextUtils.isEmpty(Global.aliasName)) {
            lhandshakemethod.alias = Global.aliasName;
        }
        Logger2.i2(TAG, "genHandshakeReqParam aliasName =" + lhandshakemethod.alias);
        lhandshakemethod.qua = NetworkUtils.getQUA();
        Logger2.i2(TAG, "genHandshakeReqParam qua =" + lhandshakemethod.qua);
        // The in-memory Global.ticket is preferred, with the cached auth ticket as fallback. The
        // result may still be null, which the log line below allows for.
        Ticket ticket = Global.ticket;
        if (ticket == null) {
            ticket = JceCacheManager.getInstance().getAuthTicket();
        }
        lhandshakemethod.ticket = ticket;
        Logger2.v("ServerBindReqParam.ticket = " + (ticket != null ? ticket.type : "NULL"));
        // Device id and area code are filled only when a cached header exists; otherwise those
        // fields keep their defaults.
        if (JceCacheManager.getInstance().getHeader() != null) {
            lhandshakemethod.deviceId = JceCacheManager.getInstance().getHeader().deviceId;
            lhandshakemethod.areacode = JceCacheManager.getInstance().getHeader().areacode;
            Logger2.v2(TAG, "genHandshakeReqParam.deviceId = " + lhandshakemethod.deviceId);
        }
        // The stored ProtocolNetInfo's mNet is used when present; otherwise getNetInfo builds one
        // from the given arguments.
        ProtocolNetInfo protocolNetInfo = ProtocolEnvironment.getInstance().getProtocolNetInfo();
        if (protocolNetInfo != null) {
            lhandshakemethod.net = protocolNetInfo.mNet;

        } else {
            lhandshakemethod.net = ProtocolEnvironment.getInstance().getNetInfo(0, (byte) -1);
        }
        NGGRequest ngRequest = new NGGRequest();
        NGGRequestBody ngRequestBody = new NGGRequestBody();
        ArrayList<NGGSingleCmdRequest> cmdRequestList = new ArrayList<NGGSingleCmdRequest>();
        // The encoded handshake becomes the body of one command with cmdId 5, and its cmdRequestId
        // equals the frame's seq.
        NGGSingleCmdRequest ngSingleCmdRequest = new NGGSingleCmdRequest();
        ngSingleCmdRequest.cmdId = 5;
        ngSingleCmdRequest.cmdRequestId = seq;
        ngSingleCmdRequest.body = JceCodec.encodeStruct(lhandshakemethod);
        cmdRequestList.add(ngSingleCmdRequest);
        ngRequestBody.multiCmds = cmdRequestList;

        byte[] srcBodyData = JceCodec.encodeStruct(ngRequestBody);
        Logger2.v("NGG-SDK_NATIVE_TAG srcBodyData.len = " + srcBodyData.length + ", seq = " + seq);
        byte[] dstBodyData = null;
        int bodyDataFlag = 0;
        int originalSize = srcBodyData.length;
        // Flag 1 is set here only when zipCompress returns data. For example, a 300-byte body that
        // compresses yields flag 1 with decompressSize 300, while a 200-byte body stays raw with
        // flag 0.
        if (srcBodyData.length > 256) {
            byte[] dest = Compress.zipCompress(srcBodyData);
            if (dest != null) {
                Logger2.v("finish compress, len = " + dest.length + ", original size = " + originalSize);
                dstBodyData = dest;
                bodyDataFlag = 1;
            } else {
                dstBodyData = srcBodyData;
                bodyDataFlag = 0;
            }
        } else {
            dstBodyData = srcBodyData;
            bodyDataFlag = 0;
        }

        byte[] shareKey = NggOpenssl.ecdh_get_cal_shared_key();

        // The compressed or raw bytes are encrypted under the ECDH shared key and seq, and the
        // request body is set only when the return code is 0.
        NggOpensslRet nggOpensslRet = NggOpenssl.aes_gcm_encrypt(dstBodyData, dstBodyData.length, seq, shareKey);
        Logger2.i("NggOpenssl.aes_gcm_encrypt finish, ret = " + nggOpensslRet.ret);
        if (nggOpensslRet.ret == 0) {
            dstBodyData = nggOpensslRet.bytesData;
            ngRequest.body = dstBodyData;
        }
        Logger2.v("NGG-SDK_NATIVE_TAG dstBodyData.len = " + nggOpensslRet.bytesData.length);

        // The GCM tag is sent Base64-encoded in header.checkSum rather than inside the body.
        byte[] tagData = nggOpensslRet.bytesTag;
        NGGRequestHeader header = new NGGRequestHeader();
        String strCbcTag = Base64Util.encode(tagData);
        header.checkSum = strCbcTag;
        header.requestId = seq;
        header.bodyDataFlag = (byte) bodyDataFlag;
        header.compressVer = 1;
        header.decompressSize = originalSize;
        Logger2.i("checkSum = " + strCbcTag + ", requestId = " + seq + ", bodyDataFlag = " + bodyDataFlag);
        ngRequest.header = header;

        byte[] bodyData = JceCodec.encodeStruct(ngRequest);
        int bodyLength = bodyData.length;
        // The frame is 12 + bodyLength bytes, with seq at offset 3, the length at offset 7, body
        // id 1 at offset 11 and the encoded request from offset 12.
        byte[] outbuffer = new byte[12 + bodyLength];

        outbuffer[0] = 0x23;
        outbuffer[1] = 1;
        outbuffer[2] = 6;

        Logger2.i2(TAG, "makeReqBuff seq = " + seq + ", pkgType = " + outbuffer[2]);
        System.arraycopy(Utils.int32_to_buf(seq), 0, outbuffer, 3, Integer.SIZE / 8);
        System.arraycopy(Utils.int32_to_buf(bodyLength), 0, outbuffer, 7, Integer.SIZE / 8);
        outbuffer[11] = 1;
        System.arraycopy(bodyData, 0, outbuffer, 12, bodyLength);
        Logger2.v("start make handshake data finish");
        return outbuffer;
    }

    /**
     * The bind packet reports a fixed error code of 0 and a null error message.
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
