package com.tencent.cgcore.network.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.cgcore.network.push.keep_alive.core.PushAgent;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.pluginframework.NetEnvCache;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.NetWorkAppInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's keep-alive channel (NetworkPushImpl) connects to the push gateway that the setting names,
 * shakes hands, and a message the gateway pushes reaches the registered push callback with its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushChannelTest {
    private BackendServer server;
    private NetworkPushImpl push;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (push != null) push.closeConnection();
    }

    @Test
    public void aPushedMessageReachesTheCallbackWithItsType() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app); // as FrameworkApplication does at start
        NetEnvCache env = server.netEnv();
        NetWorkInitParam param = new NetWorkInitParam();
        param.appInfo = new NetWorkAppInfo();
        param.netInfo = new NetWorkNetInfo();
        int colon = env.netPushDomain.lastIndexOf(':');
        param.netInfo.apnName = env.netPushDomain.substring(0, colon);
        param.netInfo.signalStrength = Integer.parseInt(env.netPushDomain.substring(colon + 1));
        // The keep-alive connection takes its gateway when its class loads; another test in this
        // process may have loaded it already, so a fresh one is made for the gateway named here.
        ApiConstant.setPushDomainName(param.netInfo.apnName);
        ApiConstant.setPushDomainPort(param.netInfo.signalStrength);
        SDKBaseInfo.initSDKBaseInfo(2800, app, "push-test"); // as PushAgent.init does before the connection is made
        ReflectionHelpers.setStaticField(PlatformConnection.class, "sInstance", ReflectionHelpers.callConstructor(PlatformConnection.class));
        PushAgent.reset();
        // The network's main-thread handler is kept from the first test that made it; this test's
        // main looper gets its own.
        ReflectionHelpers.setStaticField(HandlerUtils.class, "mManinHandler", null);
        final List<ServerPushMsgItem> received = new ArrayList<>();
        push = new NetworkPushImpl(app);
        push.registerPushCallback(new PushCallback.PushCallbackStub() {
            @Override
            public void onReceivePushMsg(List<JceStructWrapper> messages) {
                for (JceStructWrapper m : messages) received.add((ServerPushMsgItem) m.getStruct());
            }

            @Override
            public void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> responses) {
            }
        });
        push.init(param, null);

        assertTrue("no handshake", waitFor(() -> server.push.sessions() == 1));
        assertEquals(1, server.push.push(null, 10100, "hello".getBytes()));
        assertTrue("no message", waitFor(() -> !received.isEmpty()));
        assertEquals(10100, received.get(0).msgType);
        assertEquals("hello", new String(received.get(0).content));
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
