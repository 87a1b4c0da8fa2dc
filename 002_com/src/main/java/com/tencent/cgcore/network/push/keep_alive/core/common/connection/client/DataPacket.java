/*
 * Holds the header fields shared by request and response frames of the keep-alive channel, with
 * nested request and response types built on them. ReqFullPack stamps each outgoing packet with
 * the request marker, version, reserved byte and a number from one shared sequence counter.
 * Subclasses produce the wire bytes in makeReqBuff. RspFullPack carries a received frame's header
 * and raw body. parseBody decodes that body into an NGGResponse for the packet types it
 * recognises, and isPush and isHeartBeat classify it by pkgType. errorRspPack builds a response
 * that carries only an error.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import com.tencent.cgcore.network.common.utils.RetInfo;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IReqParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IRspParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DataPacket {

    private static final String TAG = DataPacket.class.getSimpleName();

    /**
     * Request frames begin with 0x23 and response frames with 0x24.
     */
    public static final byte ReqStx = 0x23;                        // #
    public static final byte RspStx = 0x24;                        // $
    public static final byte RESERVED = 0x01;
    public static final byte PUSH_VERSION = 0x01;
    public static final byte Packet_Type_AppData = 0x02;
    /**
     * Request header layout as the makeReqBuff implementations write it: marker at 0, version at
     * 1, type at 2, 4-byte seq at 3, 4-byte body length at 7, reserved byte at 11.
     */
    public static final int ReqHeadLen = 12;
    public static final int RspHeadLen = 14;


    public byte magicNum; // 魔术字
    public byte version; // 版本
    public byte pkgType;
    public int seq;// 请求序列号
    public short ret;
    public int len;// 包长度不包括包头
    public byte reserved;// 保留字
    public NGGResponse nggResponse;
    public ServerPushMsg serverPushMsg;

    @Override
    public String toString() {
        return "DataPacket{" +
                "magicNum=" + magicNum +
                ", version=" + version +
                "pkgType=" + pkgType +
                "seq=" + seq +
                "ret=" + ret +
                ", len=" + len +
                ", reserved=" + reserved +
                ", nggResponse=" + nggResponse +
                '}';
    }

    /**
     * Base for outgoing packets: the constructor fills the common header fields and a fresh seq,
     * and subclasses supply makeReqBuff.
     */
    public static abstract class ReqFullPack extends DataPacket implements IReqParam {


        public int timeout;
        /**
         * Static, so every ReqFullPack subclass draws from one counter. It starts at 1, so the
         * first request gets 1 and the next gets 2, and getAndIncrement wraps to negative values
         * after Integer.MAX_VALUE.
         */
        private static AtomicInteger sSeq = new AtomicInteger(1);

        public int errorCode = 0;
        public String errorInfo = "";

        public Object tag;

        private static int genSeq() {
            return sSeq.getAndIncrement();
        }

        /**
         * pkgType is not set here; the makeReqBuff implementations write their own type byte into
         * the frame.
         */
        public ReqFullPack() {
            magicNum = ReqStx;
            len = 0;
            version = PUSH_VERSION;
            reserved = RESERVED;
            seq = genSeq();
        }

        @Override
        public int seq() {
            return seq;
        }

        public int errorCode() {
            return this.errorCode;
        }

        public String errorInfo() {
            return this.errorInfo;
        }

        @Override
        public String toString() {
            String ret = "ReqFullPack: seq:" + seq();
            ret += ",timeout:" + timeout;
            return ret;
        }

        @Override
        public boolean isHeartbeat() {
            return false;
        }
    }

    /**
     * Carries application data and an SDK callback; its makeReqBuff returns an empty array.
     */
    public static class AppReqDataPacket extends ReqFullPack {

        public ApplicationData appData;
        public PlatformConnection.ISDKDataCallback callback;

        public RetInfo prepare() {
            RetInfo ret = new RetInfo();


            return ret;
        }

        ;

        public AppReqDataPacket(ApplicationData appData, PlatformConnection.ISDKDataCallback callback) {
            this.appData = appData;
            this.callback = callback;
        }

        @Override
        public byte[] makeReqBuff() {
            return new byte[0];
        }
    }

    /**
     * A received frame: header fields come from DataPacket, body holds the raw payload, and
     * errorCode/errorInfo are filled by errorRspPack.
     */
    public static class RspFullPack extends DataPacket implements IRspParam {

        public int errorCode = 0;
        public String errorInfo = "";
        public byte[] body;
        public int readTime = 0;
        
        public Map<String, String> reportBaseMap = new HashMap<String, String>();

        public Map<String, String> reportDetailMap = new HashMap<String, String>();
        

        /**
         * Only the error fields are set, so seq and pkgType stay 0 and body stays null.
         */
        public static RspFullPack errorRspPack(int errcode, String errstring) {
            RspFullPack ret = new RspFullPack();
            ret.errorCode = errcode;
            ret.errorInfo = errstring;
            return ret;
        }

        @Override
        public int seq() {
            return this.seq;
        }


        /**
         * Returns true for an empty body or a pkgType outside 4 to 8, leaving nggResponse null;
         * only a decode exception returns false. For example, pkgType 6 with a non-empty body is
         * decoded, while pkgType 2 is skipped.
         */
        public boolean parseBody() {

            Logger2.logDebugTagged(TAG, "pkgType = " + pkgType + ", parseBody:" + Utils.buf_to_string(body));

            if (!Utils.isEmpty(body)) {
                try {
                    // Types 4, 5 and 6 are the bytes the handshake, old protocol and protocol
                    // requests write. Type 7 is also the one isPush reports.
                    if (pkgType == 4 || pkgType == 6 || pkgType == 5 || pkgType == 8 || pkgType == 7)
                        nggResponse = (NGGResponse) JceCodec.decodeStruct(body, NGGResponse.class);

                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger2.logThrowableTagged(TAG, "read Record failed", e);
                    return false;
                }

            }

            return true;
        }

        @Override
        public int errorCode() {
            return this.errorCode;
        }

        @Override
        public String errorInfo() {
            return this.errorInfo;
        }

        @Override
        public boolean isPush() {
            return pkgType == 7;
        }

        @Override
        public boolean isHeartBeat() {
            // Types 1 to 3 are the status values HeartbeatReqParam writes into the type position
            // of its frame.
            return pkgType == 2 || pkgType == 1 || pkgType == 3;
        }


        @Override
        public String toString() {
            String ret = "errorCode:" + errorCode;
            ret += ",errorInfo:" + errorInfo;
            ret += ",DataPacket:" + super.toString();

            return ret;
        }

    }


    /**
     * Wraps a RspFullPack, and parse copies its error state when one is set.
     */
    public static class AppRspPacket {

        public ApplicationData appData;
        public int errorCode;
        public String errorInfo;
        RspFullPack rspPack;

        public AppRspPacket(RspFullPack pkg) {
            this.rspPack = pkg;
        }

        public void parse() {
            // A nonzero error is copied from the wrapped response and parsing stops there.
            if (rspPack.errorCode != 0) {
                errorCode = rspPack.errorCode;
                errorInfo = rspPack.errorInfo;
                return;
            }

            DataRecord r = new DataRecord();
        }
    }
}
