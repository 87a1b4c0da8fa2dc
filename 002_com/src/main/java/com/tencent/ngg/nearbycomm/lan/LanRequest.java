/*
 * Holds a LAN request. One is either built locally from a struct and serialised with makeReqBuff,
 * or filled by LanPacketCodec.decodeRequest and then decoded with parseRequestBody. pkgType and
 * errorCode are inherited fields, and parseRequestBody branches on pkgType, so the codec sets it
 * before calling.
 */
package com.tencent.ngg.nearbycomm.lan;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;

public class LanRequest extends DataPacket.ReqFullPack {
    /**
     * -1 marks an id not yet assigned; makeReqBuff replaces it with a unique id, so an explicit id
     * of -1 cannot be kept.
     */
    private int requestId = -1;
    private JceStruct requestStruct;

    /**
     * Filled only when the command id does not resolve to a request struct; after a parse the
     * returned value is requestStruct if that lookup succeeded, otherwise this field.
     */
    private JceStruct parsedStruct;

    public LanRequest() {
    }

    public LanRequest(int requestId, JceStruct requestStruct) {
        this.requestId = requestId;
        this.requestStruct = requestStruct;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public JceStruct getRequestStruct() {
        return requestStruct;
    }

    public JceStruct getParsedStruct() {
        return parsedStruct;
    }

    /**
     * Decodes NGGRequest, then its NGGRequestBody, and unpacks only the first command by package
     * name and cmdId. Returns null without setting an error code for an empty body, for package
     * types outside 4-8, or when an exception is caught. It sets -6014 when the outer request does
     * not decode and -6015 when the command list is missing or empty.
     */
    public JceStruct parseRequestBody(byte[] parseBody) {
        Logger2.logInfoTagged("LanNetwork_LanCommRequest", "parseRequestBody >> pkgType = " + pkgType + ", parseBody:" + Utils.buf_to_string(parseBody));
        if (!Utils.isEmpty(parseBody)) {
            try {
                // Accepted package types are 4 through 8 inclusive; types 1 and 2 are heartbeats
                // that the codec handles before this point.
                if ((this.pkgType == 4 || this.pkgType == 6) || (this.pkgType == 5 || this.pkgType == 8) || this.pkgType == 7)
                {
                    NGGRequest nggRequest = (NGGRequest) JceCodec.decodeStruct(parseBody, NGGRequest.class);
                    if (nggRequest != null) {
                        NGGRequestBody nggRequestBody = (NGGRequestBody) JceCodec.decodeStruct(nggRequest.body, NGGRequestBody.class);
                        if (nggRequestBody != null && nggRequestBody.multiCmds != null && nggRequestBody.multiCmds.size() != 0) {
                            NGGSingleCmdRequest request = nggRequestBody.multiCmds.get(0);

                            // try the request struct first, fall back to a plain struct for the command id
                            requestStruct = ProtocolPackage.unPackageJceRequestStruct(ProtocolPackage.getJcePackageName(request), String.valueOf(request.cmdId), request.body, NGGSingleCmdRequest.class.getClassLoader());
                            if (requestStruct == null) {
                                parsedStruct = ProtocolPackage.unPackageJceStruct(ProtocolPackage.getJcePackageName(request), String.valueOf(request.cmdId), request.body, NGGSingleCmdRequest.class.getClassLoader());
                                Logger2.logInfoTagged("LanNetwork_LanCommRequest", "get request body end. createJceStructByCmdId result: " + (parsedStruct != null ? parsedStruct.getClass().getName() : null));
                                return parsedStruct;
                            } else {
                                Logger2.logInfoTagged("LanNetwork_LanCommRequest", "get request body end. createJceStructByCmdId result: " + (requestStruct != null ? requestStruct.getClass().getName() : null));
                                return requestStruct;
                            }
                        } else {
                            Logger2.logErrorTagged("LanNetwork_LanCommRequest", "parseRequestBody nggRequestBody is null");
                            errorCode = -6015;
                        }

                    } else {
                        Logger2.logErrorTagged("LanNetwork_LanCommRequest", "parseResponseBody nggResponse is null");
                        errorCode = -6014;
                    }

                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger2.logThrowableTagged("LanNetwork_LanCommRequest", "read Record failed", throwable);
            }
        }

        return null;
    }

    @Override
    public byte[] makeReqBuff() {
        Logger2.logInfoTagged("LanNetwork_LanCommRequest", "start pack LAN communication package.");
        // Because the id is assigned lazily, the first call fixes it and later calls reuse the
        // same id.
        if (requestId == -1) {
            requestId = NetworkUtils.getUniqueId();
        }
        // Framed through the response encoder with status 0, so the bytes carry the 14-byte
        // response header with magic 36 and package type 6.
        byte[] package_data = LanPacketCodec.encodeResponse(requestId, (short) 0, requestStruct);
        Logger2.logInfoTagged("LanNetwork_LanCommRequest", "pack LAN communication package finish. final pkg size:" + package_data.length);
        return package_data;
    }
}
