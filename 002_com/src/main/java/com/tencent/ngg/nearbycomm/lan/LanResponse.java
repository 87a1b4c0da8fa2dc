/*
 * Holds a LAN reply, either built from a flag, request id and struct and serialised by
 * packResponse, or received and turned back into a struct by parseResponseBody. errorCode and
 * nggResponse are inherited fields. parseResponseBody reads nggResponse, so that field must be
 * populated before it is called.
 */
package com.tencent.ngg.nearbycomm.lan;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

public class LanResponse extends DataPacket.RspFullPack {
    private int requestId;
    /**
     * Sent as the frame's 2-byte status; the constructor narrows the int, so 65537 becomes 1.
     */
    private short responseFlag;

    private JceStruct responseStruct;

    public LanResponse() {
    }

    public LanResponse(int flag, int requestId, JceStruct responseStruct) {
        this.responseFlag = (short) flag;
        this.requestId = requestId;
        this.responseStruct = responseStruct;
    }

    /**
     * Returns the first command's struct, or null. Codes are set in the order of the checks: -6009
     * without nggResponse, -6008 when header.ret is non-zero, and -6007 when the command list is
     * missing or empty. An existing non-zero errorCode short-circuits and is left unchanged. A
     * null from unPackageJceStruct is returned without setting any code.
     */
    public JceStruct parseResponseBody() {
        Logger2.logInfoTagged("LanNetwork_LanCommResponse", "start get response body..");
        if (errorCode == 0) {
            JceStruct result = null;
            if (nggResponse != null) {
                Logger2.logInfoTagged("LanNetwork_LanCommResponse", "parseResponseBody NGGResponseHeader requestId = " + nggResponse.header.requestId + ", ret = " + nggResponse.header.ret);
                if (nggResponse.header.ret == 0) {
                    NGGResponseBody nggResponseBody = (NGGResponseBody) JceCodec.decodeStruct(nggResponse.body, NGGResponseBody.class);
                    if (nggResponseBody != null && nggResponseBody.multiCmds != null && nggResponseBody.multiCmds.size() != 0) {
                        NGGSingleCmdResponse nggSingleCmdResponse = nggResponseBody.multiCmds.get(0);

                        responseStruct = ProtocolPackage.unPackageJceStruct(ProtocolPackage.getJcePackageName(nggSingleCmdResponse), String.valueOf(nggSingleCmdResponse.cmdId), nggSingleCmdResponse.body, NGGSingleCmdResponse.class.getClassLoader());

                        result = responseStruct;
                        Logger2.logInfoTagged("LanNetwork_LanCommResponse", "get response body end. unPackageJceStruct result: " + result);
                        return result;
                    } else {
                        Logger2.logErrorTagged("LanNetwork_LanCommResponse", "parseResponseBody nggResponseBody is null");
                        errorCode = -6007;
                    }
                } else {
                    Logger2.logErrorTagged("LanNetwork_LanCommResponse", "parseResponseBody server return error, nggResponse.header.ret = " + nggResponse.header.ret);
                    errorCode = -6008;
                }

            } else {
                Logger2.logErrorTagged("LanNetwork_LanCommResponse", "parseResponseBody nggResponse is null");
                errorCode = -6009;
            }
        } else {
            Logger2.logErrorTagged("LanNetwork_LanCommResponse", "parseResponseBody errorCode = " + errorCode);
        }
        Logger2.logErrorTagged("LanNetwork_LanCommResponse", "get response body end. result null.");
        return null;
    }

    public byte[] packResponse() {
        Logger2.logInfoTagged("LanNetwork_LanCommResponse", "start pack LAN communication package.");
        // The values come from the three-argument constructor; after the no-argument one they are
        // 0, 0 and null.
        byte[] package_data = LanPacketCodec.encodeResponse(requestId, responseFlag, responseStruct);
        Logger2.logInfoTagged("LanNetwork_LanCommResponse", "pack LAN communication package finish. final pkg size:" + package_data.length);
        return package_data;
    }
}
