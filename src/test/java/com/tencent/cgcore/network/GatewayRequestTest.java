package com.tencent.cgcore.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.GetUserDeviceRequest;
import com.tencent.nbf.basecore.jce.GetUserDeviceResponse;
import com.tencent.nbf.basecore.jce.SetMainDeviceRequest;
import com.tencent.nbf.basecore.jce.UnbindDeviceRequest;
import com.tencent.nbf.basecore.jce.UpdateBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;
import com.tencent.ngg.wupdata.jce.GetSettingsResponse;
import com.tencent.ngg.wupdata.jce.SettingCfg;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.process.ServiceProvider;
import com.tencent.ngg.wupdata.jce.JceCmd;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request sent as the app sends it (NetworkImpl over the :ngg connection service) reaches the
 * backend stand-in that the gateway setting names, and its reply is read back as the request's response class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayRequestTest {
    /** One stand-in for the class: the network layer takes its gateway once per process, as the app does. */
    private static BackendServer server;
    private NetworkImpl network;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ServiceProvider.class, app.getPackageName() + ".ngg.ServiceProvider");
        Bundle services = new Bundle();
        services.putStringArrayList("start_service", new ArrayList<>(Arrays.asList("network_connection")));
        ServiceManagerClient.startServer(app, services);

        NetWorkInitParam param = PluginBackend.gatewayParam(server);
        network = new NetworkImpl(app);
        network.init(app, param, JceCmd.class);
        // The network keeps the gateway of its first init in this process; another test may have
        // started it already, so it is pointed here and this gateway gets its NAC engine.
        NetworkAgent.getInstance().initNetWorkParam(param);
        com.tencent.cgcore.network.common.nac.NACManager.getInstance()
                .addEngines(com.tencent.cgcore.network.common.ApiConstant.getDomainName());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    @Test
    public void signInRequestIsAnsweredWithTheUserItCarried() {
        GetBizUserInfoRequest req = new GetBizUserInfoRequest();
        req.userInfo = new BizUserInfo();
        req.userInfo.uid = "qq-openid-1";
        req.userInfo.name = "Ann";

        List<Pair<JceStruct, JceStruct>> result = send(req);

        GetBizUserInfoResponse rsp = (GetBizUserInfoResponse) result.get(0).second;
        assertEquals(0, rsp.ret);
        assertEquals("qq-openid-1", rsp.info.uid);
        assertEquals("Ann", rsp.info.name);
    }

    @Test
    public void anUpdatedProfileIsWhatTheNextSignInReads() {
        GetBizUserInfoRequest signIn = new GetBizUserInfoRequest();
        signIn.userInfo = user("wx-openid-2", "Bea");
        send(signIn);
        UpdateBizUserInfoRequest update = new UpdateBizUserInfoRequest();
        update.userInfo = user("wx-openid-2", "Cid");
        send(update);

        GetBizUserInfoResponse rsp = (GetBizUserInfoResponse) send(signIn).get(0).second;
        assertEquals("Cid", rsp.info.name);
    }

    @Test
    public void theDeviceListShowsTheMainDeviceAndLosesAnUnboundOne() throws Exception {
        server.store.keep("u3", "", box("sn-a"));
        server.store.keep("u3", "", box("sn-b"));
        send(new SetMainDeviceRequest("u3", "sn-b"));
        UserDeviceInfo both = ((GetUserDeviceResponse) send(new GetUserDeviceRequest("u3")).get(0).second).devices;
        assertEquals(2, both.boxs.size());
        assertEquals("sn-b", both.mainBoxSn);

        send(new UnbindDeviceRequest("u3", "sn-b"));
        UserDeviceInfo left = ((GetUserDeviceResponse) send(new GetUserDeviceRequest("u3")).get(0).second).devices;
        assertEquals(1, left.boxs.size());
        assertEquals("sn-a", left.boxs.get("sn-a").sn);
        assertEquals("", left.mainBoxSn);
    }

    @Test
    public void aUserWithNoDeviceGetsAnEmptyList() {
        UserDeviceInfo none = ((GetUserDeviceResponse) send(new GetUserDeviceRequest("u4")).get(0).second).devices;
        assertTrue(none.boxs.isEmpty());
    }

    @Test
    public void theStartConfigurationIsWhatTheOperatorKeptWithTheAppsContext() throws Exception {
        server.store.keep("", "", new SettingCfg(0, new byte[]{1, 2}, 5));
        GetSettingsResponse rsp = (GetSettingsResponse) send(new GetSettingsRequest("", new byte[]{9}, null)).get(0).second;
        assertEquals(1, rsp.settingCfg.size());
        assertEquals(5, rsp.settingCfg.get(0).version);
        assertEquals(9, rsp.context[0]);
    }

    @Test
    public void theDirectAddressTheAddressChoiceHoldsCarriesTheRequest() {
        // The gateway's name can't be resolved; the address list the gateway handed out names this machine.
        NetWorkInitParam param = new NetWorkInitParam();
        param.netInfo = new NetWorkNetInfo();
        param.netInfo.apnName = "http://gateway.invalid:" + server.port();
        param.netInfo.signalStrength = server.port();
        NetworkAgent.getInstance().initNetWorkParam(param);
        String domain = com.tencent.cgcore.network.common.ApiConstant.getDomainName();
        com.tencent.cgcore.network.common.nac.NACManager.getInstance().addEngines(domain);
        ArrayList<IPDataAddress> addresses = new ArrayList<>(Arrays.asList(new IPDataAddress("127.0.0.1", (short) server.port())));
        com.tencent.cgcore.network.common.nac.NACManager.getInstance().updateData(domain,
                new ArrayList<>(Arrays.asList(new IPData(addresses, 0))), 0);

        GetBizUserInfoRequest req = new GetBizUserInfoRequest();
        req.userInfo = user("qq-openid-5", "Dan");
        GetBizUserInfoResponse rsp = (GetBizUserInfoResponse) send(req).get(0).second;

        assertEquals("Dan", rsp.info.name);
    }

    private static BizUserInfo user(String uid, String name) {
        BizUserInfo info = new BizUserInfo();
        info.uid = uid;
        info.name = name;
        return info;
    }

    private static BoxBasicInfo box(String sn) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = sn;
        return box;
    }

    private List<Pair<JceStruct, JceStruct>> send(JceStruct req) {
        final Object[] outcome = new Object[1];
        network.sendAsyncRequest(req, new RequestListener() {
            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> list) {
                outcome[0] = list;
            }

            @Override
            public void onRequestFailed(int seq, int ret, List<Pair<JceStruct, JceStruct>> list) {
                outcome[0] = ret;
            }
        }, null);
        long end = System.currentTimeMillis() + 20000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull("no answer", outcome[0]);
        if (outcome[0] instanceof Integer) throw new AssertionError("request failed: " + outcome[0]);
        @SuppressWarnings("unchecked")
        List<Pair<JceStruct, JceStruct>> list = (List<Pair<JceStruct, JceStruct>>) outcome[0];
        return list;
    }
}
