package com.tencent.nbf.aimda.battlepush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.nbf.aimda.NbfApplication;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.battlepush.BattlePushProxy;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.ngg.api.network.NetWorkAppInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.api.networkpush.NggNetworkPush;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.ActionTaskEx;
import com.tencent.ngg.wupdata.jce.Voice;
import com.tencent.ngg.wupdata.jce.VoicePlayItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The battle push service runs in the ":ngg" process, where the app registers the battle push
 * callback: a battle event the gateway pushes there is read aloud by the service, one voice after
 * the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BattlePushServiceTest.NggProcess.class)
public class BattlePushServiceTest {

    /** The app as the system starts it in its ":ngg" process (Robolectric runs one process, named here). */
    public static class NggProcess extends NbfApplication {
        @Override
        public void onCreate() {
            ActivityManager.RunningAppProcessInfo ngg = new ActivityManager.RunningAppProcessInfo(
                    getPackageName() + ":ngg", android.os.Process.myPid(), null);
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(ngg));
            super.onCreate();
        }
    }

    private BackendServer server;
    private HttpServer voices;
    // The system holds a running service; the test holds it here, as the app's listeners hold it weakly.
    private ServiceController<BattlePushService> service;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (voices != null) voices.stop(0);
        if (service != null) service.destroy();
    }

    @Test
    public void aPushedBattleEventIsReadAloudVoiceByVoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> fetched = new CopyOnWriteArrayList<>();
        voices = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        voices.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1); // no speech: the service goes on to the next voice
            exchange.close();
        });
        voices.start();
        server = BackendServer.start();
        // The main process starts the push channel on the gateway the setting names.
        String[] gateway = server.netEnv().netPushDomain.split(":");
        ApiConstant.setPushDomainName(gateway[0]);
        ApiConstant.setPushDomainPort(Integer.parseInt(gateway[1]));
        NetWorkInitParam param = new NetWorkInitParam();
        param.appInfo = new NetWorkAppInfo();
        param.netInfo = new NetWorkNetInfo();
        param.netInfo.apnName = gateway[0];
        param.netInfo.signalStrength = Integer.parseInt(gateway[1]);
        NggNetworkPush.init(param, null);
        PluginBackend.waitFor(() -> server.push.sessions() == 1);
        // The battle push page starts the service.
        BattlePushProxy.startService();
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(BattlePushService.class, start).create().startCommand(0, 1);

        String base = "http://" + voices.getAddress().getAddress().getHostAddress() + ":" + voices.getAddress().getPort();
        WSPushMsgReq battle = new WSPushMsgReq();
        battle.pushType = 10100;
        battle.actionTask = new ActionTaskEx();
        battle.actionTask.voicePlayList = new ArrayList<>();
        for (String url : new String[]{base + "/first-blood", "", base + "/double-kill", base + "/victory"}) {
            VoicePlayItem item = new VoicePlayItem();
            item.voiceTTS = new Voice();
            item.voiceTTS.url = url;
            battle.actionTask.voicePlayList.add(item);
        }
        assertEquals(1, server.push.push(null, 10100, JceCodec.encodeStruct(battle)));

        PluginBackend.waitFor(() -> fetched.size() == 3);
        assertEquals(Arrays.asList("/first-blood", "/double-kill", "/victory"), fetched);
    }
}
