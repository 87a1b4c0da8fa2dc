/*
 * Frames LAN messages as a fixed binary header followed by a JCE-encoded body, and reads such
 * frames back into LanRequest and LanResponse objects. encodeResponse wraps one struct in three
 * nested JCE layers (single command, command list, response with header) and puts a 14-byte header
 * in front. LanRequest.makeReqBuff and LanResponse.packResponse both build their bytes through it.
 * The two decoders read from a ByteBuffer positioned just past the magic byte, stop early for
 * heartbeat package types 1 and 2, and hand the body to the packet object for parsing. Decoding
 * failures do not escape as exceptions; they are recorded in errorCode and errorInfo on the
 * returned object.
 */
package com.tencent.ngg.nearbycomm.lan;

import android.os.SystemClock;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 局域网通信协议编解码器.
 */
public class LanPacketCodec {

    /**
     * 响应包
     * <p/>
     * Header layout: magic(1) | version(1) | pkgType(1) | seq(4) | ret(2) | packLen(4) | reserved(1), followed by the body.
     */
    public static byte[] encodeResponse(int requestId, short retCode, JceStruct responseStruct) {
        Logger2.logInfoTagged("LanNetwork_PacketDecoder", "start pack LAN communication response package.");

        NGGResponse simpleCmdResponse = new NGGResponse();

        NGGResponseBody nggResponseBody = new NGGResponseBody();
        ArrayList<NGGSingleCmdResponse> multiCmds = new ArrayList<>();
        NGGSingleCmdResponse singleCmdResponse = new NGGSingleCmdResponse();
        // The command id is looked up from the struct and the request id is echoed, so the
        // receiver can match the reply to its request and pick the struct class to decode by
        // cmdId.
        singleCmdResponse.cmdId = ProtocolPackage.getCmdId(responseStruct);
        singleCmdResponse.cmdRequestId = requestId;
        singleCmdResponse.body = JceCodec.encodeStruct(responseStruct);
        // Exactly one command goes into the list; both parse methods read only element 0.
        multiCmds.add(singleCmdResponse);

        nggResponseBody.multiCmds = multiCmds;
        byte[] simpleCmdBody = JceCodec.encodeStruct(nggResponseBody);
        simpleCmdResponse.body = simpleCmdBody;

        NGGResponseHeader header = new NGGResponseHeader();
        header.requestId = requestId;
        header.areacode = 10086L;
        // The inner header reports 0 whatever retCode is, because retCode travels only in the
        // outer frame at bytes 7-8; parseResponseBody's header.ret check therefore passes for
        // frames built here.
        header.ret = 0;
        header.bodyDataFlag = 0;
        header.decompressSize = simpleCmdBody.length;
        Logger2.logInfoTagged("LanNetwork_PacketDecoder", "requestId:" + requestId + ", cmdId:" + singleCmdResponse.cmdId + ", body length:" + simpleCmdBody.length);
        simpleCmdResponse.header = header;

        byte[] data = JceCodec.encodeStruct(simpleCmdResponse);

        int packageLen = data.length;
        // The header takes 14 bytes, so a 100-byte encoded response gives a 114-byte array with
        // the body copied from index 14.
        byte[] responseData = new byte[14 + packageLen];
        // decodeResponse assigns magicNum 36 to match, and package type 6 is outside the heartbeat
        // types 1 and 2 that the decoders skip.
        responseData[0] = 36;
        responseData[1] = 1;
        responseData[2] = 6;
        Logger2.logInfoTagged("LanNetwork_PacketDecoder", "makeRspBuff seq = " + requestId + ", pkgType = " + responseData[2]);
        // Sequence at bytes 3-6, status at 7-8 and body length at 9-12, in whatever byte order the
        // Utils converters produce.
        System.arraycopy(Utils.int32_to_buf(requestId), 0, responseData, 3, 4);
        System.arraycopy(Utils.short_to_buf(retCode), 0, responseData, 7, 2);
        System.arraycopy(Utils.int32_to_buf(packageLen), 0, responseData, 9, 4);
        responseData[13] = 1;
        System.arraycopy(data, 0, responseData, 14, packageLen);
        Logger2.logInfoTagged("LanNetwork_PacketDecoder", "pack LAN communication package finish. final pkg size:" + responseData.length);
        return responseData;
    }

    /**
     * Reads a request frame starting at the version byte; magicNum is set to the constant 35
     * rather than read, so the caller must already have consumed the magic byte. Returns null for
     * heartbeats, otherwise a LanRequest whose errorCode is 0 on success, -6016 when the body did
     * not parse, or -6006 when any exception occurred, including a short buffer.
     */
    public static LanRequest decodeRequest(ByteBuffer byteBuffer) {
        LanRequest decodeResult = new LanRequest();

        try {
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "decodeRequest start...");

            decodeResult.magicNum = 35;
            decodeResult.version = byteBuffer.get();
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read version:" + decodeResult.version);
            decodeResult.pkgType = byteBuffer.get();
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read pkgType:" + decodeResult.pkgType);
            // Heartbeats carry no seq, length or body, so reading stops after two bytes; the
            // finally block still logs the partly filled object.
            if (decodeResult.pkgType == 1 || decodeResult.pkgType == 2) {
                Logger2.logDebugTagged("LanNetwork_PacketDecoder", "result is heart Packet");
                // heartbeat packets yield no request
                return null;
            } else {
                // The request header has no status field: seq(4), len(4) and reserved(1) follow
                // the package type, 11 bytes in all after the magic byte.
                decodeResult.seq = byteBuffer.getInt();
                decodeResult.setRequestId(decodeResult.seq);
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read seq:" + decodeResult.seq());
                decodeResult.len = byteBuffer.getInt();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read packLen:" + decodeResult.len);
                decodeResult.reserved = byteBuffer.get();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read reserved:" + decodeResult.reserved);

                // A negative or oversized length becomes an underflow, so it reaches the catch
                // below as -6006 before any array is allocated; e.g. len 500 with 200 bytes
                // remaining stops here and no body byte is consumed.
                if (decodeResult.len < 0 || decodeResult.len > byteBuffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                final byte[] body = new byte[decodeResult.len];
                byteBuffer.get(body);
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read body:" + Utils.buf_to_string(body));

                // errorCode is tested before parsing, so a code already present on the object
                // skips the body parse.
                if (decodeResult.errorCode != 0) {
                    Logger2.logErrorTagged("LanNetwork_PacketDecoder", "LanCommRequest read failed. error code:" + decodeResult.errorCode + ", errorInfo:" + decodeResult.errorInfo);
                } else {
                    Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read pkg success, start parseBody...");
                    final JceStruct parseResult = decodeResult.parseRequestBody(body);
                    Logger2.logInfoTagged("LanNetwork_PacketDecoder", "parseBody finish.");
                    if (parseResult == null) {
                        // parseRequestBody may set -6014 or -6015 itself before returning null;
                        // those are overwritten here by -6016, with the body text in errorInfo.
                        decodeResult.errorCode = -6016;
                        decodeResult.errorInfo = "" + Utils.buf_to_string(body);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowableTagged("LanNetwork_PacketDecoder", "", e);
            // Any failure, from a short buffer to an exception thrown while parsing, collapses
            // into -6006 with the message, and the object is still returned with the fields read
            // so far.
            decodeResult.errorCode = -6006;
            decodeResult.errorInfo = "read InputStream exception. msg:" + e.getMessage();
        } finally {
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "Pack received..." + decodeResult);
        }
        return decodeResult;
    }

    /**
     * Mirrors decodeRequest for replies, which carry an extra 2-byte ret after seq. Heartbeats
     * return an object with only version and pkgType set, not null, and magicNum is again assigned
     * rather than read.
     */
    public static LanResponse decodeResponse(ByteBuffer byteBuffer) {
        LanResponse decodeResult = new LanResponse();

        try {
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "decodeResponse start...");
            // elapsedRealtime is monotonic, so the measured interval is not affected by wall-clock
            // changes.
            long readTime = SystemClock.elapsedRealtime();

            decodeResult.magicNum = 36;
            decodeResult.version = byteBuffer.get();
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read version:" + decodeResult.version);
            decodeResult.pkgType = byteBuffer.get();
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read pkgType:" + decodeResult.pkgType);
            if (decodeResult.pkgType == 1 || decodeResult.pkgType == 2) {
                Logger2.logDebugTagged("LanNetwork_PacketDecoder", "result is heart Packet");
            } else {
                decodeResult.seq = byteBuffer.getInt();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read seq:" + decodeResult.seq);
                decodeResult.ret = byteBuffer.getShort();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read ret:" + decodeResult.ret);
                decodeResult.len = byteBuffer.getInt();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read packLen:" + decodeResult.len);
                decodeResult.reserved = byteBuffer.get();
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read reserved:" + decodeResult.reserved);

                if (decodeResult.len < 0 || decodeResult.len > byteBuffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                decodeResult.body = new byte[decodeResult.len];
                byteBuffer.get(decodeResult.body);
                Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read body:" + Utils.buf_to_string(decodeResult.body));
                // Milliseconds spent reading header and body, narrowed to int; it is stored on the
                // result only when no error code is set.
                int respTime = (int) (SystemClock.elapsedRealtime() - readTime);
                if (decodeResult.errorCode != 0) {
                    Logger2.logErrorTagged("LanNetwork_PacketDecoder", "LanCommResponse read failed. error code:" + decodeResult.errorCode + ", errorInfo:" + decodeResult.errorInfo);
                } else {
                    decodeResult.readTime = respTime;

                    Logger2.logInfoTagged("LanNetwork_PacketDecoder", "read pkg success, start parseBody...");
                    // parseBody belongs to the inherited packet class; a false result becomes
                    // -6004 with the body text in errorInfo.
                    final boolean parseResult = decodeResult.parseBody();
                    Logger2.logInfoTagged("LanNetwork_PacketDecoder", "parseBody finish, parsed:" + parseResult);
                    if (!parseResult) {
                        decodeResult.errorCode = -6004;
                        decodeResult.errorInfo = "" + Utils.buf_to_string(decodeResult.body);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowableTagged("LanNetwork_PacketDecoder", "", e);
            decodeResult.errorCode = -6006;
            decodeResult.errorInfo = "read InputStream exception. msg:" + e.getMessage();
        } finally {
            Logger2.logInfoTagged("LanNetwork_PacketDecoder", "Pack received..." + decodeResult);
        }
        return decodeResult;
    }
}
