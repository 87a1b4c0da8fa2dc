package com.tencent.nbf.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.jce.GetUserDeviceRequest;
import com.tencent.nbf.basecore.jce.GetUserDeviceResponse;
import com.tencent.nbf.basecore.jce.JceCmd;
import com.tencent.nbf.basecore.jce.SetMainDeviceRequest;
import com.tencent.nbf.basecore.jce.UnbindDeviceRequest;
import com.tencent.nbf.basecore.jce.UpdateBizUserInfoRequest;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.GetSettingsResponse;
import com.tencent.ngg.wupdata.jce.SettingCfg;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import javax.net.ssl.HttpsURLConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Conscrypt, left in the JVM by earlier Robolectric tests, breaks the JDK's TLS set-up.
        java.security.Security.removeProvider("Conscrypt");
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInKeepsTheUserAndAnUpdateIsReadBackByTheNextGet() throws Exception {
        GetBizUserInfoRequest signIn = new GetBizUserInfoRequest();
        signIn.userInfo = user("u1", "Ann");
        GetBizUserInfoResponse first = (GetBizUserInfoResponse) send(JceCmd._GetBizUserInfo, signIn, new GetBizUserInfoResponse());
        assertEquals(0, first.ret);
        assertEquals("Ann", first.info.name);

        UpdateBizUserInfoRequest update = new UpdateBizUserInfoRequest();
        update.userInfo = user("u1", "Bea");
        send(JceCmd._UpdateBizUserInfo, update, null);

        GetBizUserInfoResponse again = (GetBizUserInfoResponse) send(JceCmd._GetBizUserInfo, signIn, new GetBizUserInfoResponse());
        assertEquals("Bea", again.info.name);
        assertEquals("u1", again.info.uid);
    }

    @Test
    public void aUserWithNoBoundDeviceGetsAnEmptyDeviceList() throws Exception {
        GetUserDeviceResponse rsp = (GetUserDeviceResponse) send(JceCmd._GetUserDevice, new GetUserDeviceRequest("u2"), new GetUserDeviceResponse());
        assertEquals(0, rsp.ret);
        assertTrue(rsp.devices.boxs.isEmpty());
        assertEquals("", rsp.devices.mainBoxSn);
    }

    @Test
    public void theMainDeviceIsKeptAndAnUnboundDeviceLeavesTheList() throws Exception {
        server.store.keep("u3", "", box("sn-a"));
        server.store.keep("u3", "", box("sn-b"));
        send(JceCmd._SetMainDevice, new SetMainDeviceRequest("u3", "sn-b"), null);
        GetUserDeviceResponse both = (GetUserDeviceResponse) send(JceCmd._GetUserDevice, new GetUserDeviceRequest("u3"), new GetUserDeviceResponse());
        assertEquals(2, both.devices.boxs.size());
        assertEquals("sn-b", both.devices.mainBoxSn);

        send(JceCmd._UnbindDevice, new UnbindDeviceRequest("u3", "sn-b"), null);
        GetUserDeviceResponse left = (GetUserDeviceResponse) send(JceCmd._GetUserDevice, new GetUserDeviceRequest("u3"), new GetUserDeviceResponse());
        assertEquals(1, left.devices.boxs.size());
        assertEquals("sn-a", left.devices.boxs.get("sn-a").sn);
        assertEquals("", left.devices.mainBoxSn);
    }

    @Test
    public void theStartConfigurationIsWhatTheOperatorKeptAndEchoesTheAppsContext() throws Exception {
        server.store.keep("", "", new SettingCfg(0, new byte[]{1, 2}, 5));
        GetSettingsRequest req = new GetSettingsRequest("", new byte[]{9}, null);
        GetSettingsResponse rsp = (GetSettingsResponse) send(com.tencent.ngg.wupdata.jce.JceCmd._GetSettings, req, new GetSettingsResponse());
        assertEquals(1, rsp.settingCfg.size());
        assertEquals(5, rsp.settingCfg.get(0).version);
        assertEquals(9, rsp.context[0]);
    }

    private static BoxBasicInfo box(String sn) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = sn;
        return box;
    }

    private static BizUserInfo user(String uid, String name) {
        BizUserInfo info = new BizUserInfo();
        info.uid = uid;
        info.name = name;
        return info;
    }

    /** One command framed as ProtocolPackage frames it, sent over HTTPS; the reply decoded as the app decodes it. */
    private JceStruct send(int cmdId, JceStruct req, JceStruct rsp) throws Exception {
        NGGSingleCmdRequest single = new NGGSingleCmdRequest();
        single.cmdId = cmdId;
        single.cmdRequestId = 7;
        single.body = BackendServer.encode(req);
        NGGRequestBody body = new NGGRequestBody();
        body.multiCmds = new ArrayList<>();
        body.multiCmds.add(single);
        NGGRequest request = new NGGRequest();
        request.header = new NGGRequestHeader();
        request.header.requestId = 7;
        request.body = JceCodec.encodeStruct(body);
        byte[] jce = JceCodec.encodeStruct(request);
        byte[] frame = ByteBuffer.allocate(12 + jce.length).put(new byte[]{0x23, 1, 6}).putInt(7).putInt(jce.length)
                .put((byte) 0).put(jce).array();

        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://" + server.netEnv().netDomain).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(frame);
        }
        assertEquals(200, conn.getResponseCode());
        byte[] reply;
        try (InputStream in = conn.getInputStream()) {
            reply = in.readAllBytes();
        }
        int len = ByteBuffer.wrap(reply, 9, 4).getInt();
        byte[] rspJce = new byte[len];
        System.arraycopy(reply, 14, rspJce, 0, len);
        NGGResponse response = (NGGResponse) JceCodec.decodeStruct(rspJce, NGGResponse.class);
        assertEquals(7, response.header.requestId);
        NGGSingleCmdResponse one = ((NGGResponseBody) JceCodec.decodeStruct(response.body, NGGResponseBody.class)).multiCmds.get(0);
        assertEquals(0, one.ret);
        return rsp == null ? null : JceCodec.decodeStruct(one.body, rsp.getClass());
    }
}
