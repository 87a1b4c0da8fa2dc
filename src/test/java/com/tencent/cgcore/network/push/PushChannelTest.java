package com.tencent.cgcore.network.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.cgcore.network.push.keep_alive.core.PushAgent;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.multipush.MultiPushReceiver;
import com.tencent.nbf.pluginframework.core.NBFNetworkStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.PluginPushReceiver;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.networkpush.NggNetworkPush;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.multipush.mipush.MiPushReceiver;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.process.ServiceProvider;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's keep-alive channel (NetworkPushImpl) connects to the push gateway that the setting names,
 * shakes hands, and a message the gateway pushes reaches the registered push callback with its type;
 * after the account bind (or the handshake of an app signed in before) a push to that user reaches it, a notify
 * push becomes a notification, and a vendor message is acked on the channel.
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

    private final List<ServerPushMsgItem> received = new ArrayList<>();
    private final PushCallback callback = new PushCallback.PushCallbackStub() {
        @Override
        public void onReceivePushMsg(List<JceStructWrapper> messages) {
            for (JceStructWrapper m : messages) received.add((ServerPushMsgItem) m.getStruct());
        }

        @Override
        public void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> responses) {
        }
    };

    /** The stand-in started and the keep-alive channel pointed at it; the setting the app's push init gets. */
    private NetWorkInitParam gateway() throws Exception {
        if (server == null) server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app); // as FrameworkApplication does at start
        NetWorkInitParam param = PluginBackend.pushParam(server);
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
        return param;
    }

    /** The app's push channel connected to the stand-in, pushes going to the given callback. */
    private void connect(PushCallback to) throws Exception {
        NetWorkInitParam param = gateway();
        push = new NetworkPushImpl(RuntimeEnvironment.getApplication());
        push.registerPushCallback(to);
        push.init(param, null);
        assertTrue("no handshake", waitFor(() -> server.push.sessions() == 1));
    }

    @Test
    public void aPushedMessageReachesTheCallbackWithItsType() throws Exception {
        connect(callback);

        assertEquals(1, server.push.push(null, 10100, "hello".getBytes()));
        assertTrue("no message", waitFor(() -> !received.isEmpty()));
        assertEquals(10100, received.get(0).msgType);
        assertEquals("hello", new String(received.get(0).content));
    }

    @Test
    public void aPushToTheUserReachesTheSessionTheAppBoundAfterSignIn() throws Exception {
        NetWorkInitParam param = gateway();
        startServices("network_push");
        NggNetworkPush.init(param, null);
        NggNetworkPush.registerPushCallback(callback);
        // The bind is sealed with the handshake's key: the app must have read the handshake's answer first.
        assertTrue("no handshake", waitFor(() -> server.push.sessions() == 1
                && PlatformConnection.getInstance().getDefaultConnectionClient().isSecurityBuilt()));

        NBFNetworkPushStub.getInstance().bindServerAccount("uid-7"); // as the sign-in does

        assertTrue("not bound", waitFor(() -> {
            try {
                return server.push.push("uid-7", 10100, "for you".getBytes()) == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        assertTrue("no message", waitFor(() -> !received.isEmpty()));
        assertEquals("for you", new String(received.get(0).content));
    }

    @Test
    public void theHandshakeOfASignedInAppThatHadTheGatewaysAnswerNamesItsUser() throws Exception {
        server = PluginBackend.start();
        startServices("network_connection");
        NggNetwork.setQQOAuth2Ticket("uid-7", "token", "pf"); // as the QQ sign-in does
        NBFNetworkStub.getInstance().sendAsyncRequest(new GetSettingsRequest(), new INBFNetworkCallback() { // any request
            @Override
            public void onRequestSuccess(int errorCode, List<Pair<JceStruct, JceStruct>> responseList) {
            }

            @Override
            public void onRequestFailed(int errorCode, int serviceCode, List<Pair<JceStruct, JceStruct>> requestList) {
            }
        });
        assertTrue("the gateway's answer not kept", waitFor(() -> JceCacheManager.getInstance().getHeader() != null));

        connect(callback);

        assertEquals(1, server.push.push("uid-7", 10100, "for you".getBytes()));
    }

    /** As FrameworkApplication starts the app's services (the push service SelfPushManager.flush joins). */
    private void startServices(String... names) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ServiceProvider.class, app.getPackageName() + ".ngg.ServiceProvider");
        Bundle services = new Bundle();
        services.putStringArrayList("start_service", new ArrayList<>(Arrays.asList(names)));
        ServiceManagerClient.startServer(app, services);
        push = (NetworkPushImpl) ServiceManagerClient.getService("network_push");
    }

    @Test
    public void aVendorMessageIsAckedOnTheChannelWhichStaysOpen() throws Exception {
        NetWorkInitParam param = gateway();
        Application app = RuntimeEnvironment.getApplication();
        startServices("network_push");
        NBFNetworkPushStub.getInstance().init(app, param, null); // as the start joins vendor push to the channel
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgId = "10100|1";
        item.msgType = 10100;
        ServerPushMsg msg = new ServerPushMsg(new ArrayList<>(Arrays.asList(item)));
        Intent xiaomi = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra(PushMessageReceiver.KEY_MESSAGE,
                new MiPushMessage(0, null, null, Base64.encodeToString(JceCodec.encodeStruct(msg), Base64.DEFAULT), null));

        new MiPushReceiver().onReceive(app, xiaomi);
        List<Intent> relayed = shadowOf(app).getBroadcastIntents();
        new MultiPushReceiver().onReceive(app, relayed.get(relayed.size() - 1));

        assertTrue("not acked", waitFor(() -> server.push.acked.contains("10100|1")));
        assertEquals("the session closed", 1, server.push.push(null, 10100, "next".getBytes()));
    }

    @Test
    public void aNotificationPushShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        ApkUtils.setAppForeground(app, false);
        // What loading the plug-in does: its push receiver registers for its range and loading completes.
        NBFNetworkPushStub stub = NBFNetworkPushStub.getInstance();
        stub.registerPushCallback("10100", "com.tencent.nbf.robot.ava", PluginPushReceiver.getInstance());
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        connect(stub.new PushStubCallback());
        PushNotifyDetail notify = new PushNotifyDetail();
        notify.title = "Battle review";
        notify.content = "Your review is ready";
        notify.activityParam = new HashMap<>();
        notify.activityParam.put("PUSH_TYPE", "10108");
        notify.activityParam.put("androidUri", "uniavatar://AvatarAva?page=battle_review");

        assertEquals(1, server.push.push(null, NBFNetworkPushStub._E_PUSH_MSGTYPE_NOTIFY, null, notify));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("no notification", waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        assertEquals("uniavatar://AvatarAva?page=battle_review",
                shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("tmast"));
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
