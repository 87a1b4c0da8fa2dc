package com.tencent.ngg.nearbycomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.nearbycomm.ILanNetworkCallback;
import com.tencent.nbf.pluginframework.core.NBFLanNetworkStub;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.api.lan.LanNetwork;
import com.tencent.ngg.nearbycomm.discovery.MDnsServiceManager;
import com.tencent.ngg.nearbycomm.lan.LanPacketCodec;
import com.tencent.ngg.nearbycomm.lan.LanResponse;
import com.tencent.ngg.nearbycomm.socket.LanServerSocket;
import com.tencent.ngg.nearbycomm.socket.LocalNetworkCallback;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.GetUserInfoRequest;
import com.tencent.ngg.wupdata.jce.GetUserInfoResponse;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the LAN server (started through the plug-in framework's NBFLanNetworkStub) and a device
 * that connects to it over 127.0.0.1 with the same WebSocket protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class NggLanNetworkImplTest {

    private static final int CMD_GET_USER_INFO = 7;

    /** What the plug-in side hears from the LAN stub. */
    static final class Heard implements ILanNetworkCallback {
        final BlockingQueue<Boolean> states = new LinkedBlockingQueue<>();
        final BlockingQueue<Object[]> requests = new LinkedBlockingQueue<>();
        final BlockingQueue<Object[]> responses = new LinkedBlockingQueue<>();

        @Override
        public void onNetworkStateChange(boolean isEnable) {
            states.add(isEnable);
        }

        @Override
        public void onReceiveRequest(int connectId, int requestCmd, JceStruct jce) {
            requests.add(new Object[] {connectId, requestCmd, jce});
        }

        @Override
        public void onReceiveResponse(int connectId, int requestCmd, JceStruct request, JceStruct response) {
            responses.add(new Object[] {connectId, requestCmd, request, response});
        }
    }

    /** The device end: speaks the app's LAN protocol over a WebSocket. */
    static final class Device extends WebSocketClient {
        final BlockingQueue<ByteBuffer> frames = new LinkedBlockingQueue<>();

        Device(int port) throws Exception {
            super(new URI("ws://127.0.0.1:" + port), new Draft_6455(Collections.emptyList(),
                    Collections.<IProtocol>singletonList(new LocalNetworkCallback())));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            frames.add(bytes);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    private NBFLanNetworkStub lan;
    private Heard heard;
    private Device device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LanNetwork.class, "impl", null);
        ReflectionHelpers.setStaticField(NBFLanNetworkStub.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MDnsServiceManager.class, "instance", null);

        lan = NBFLanNetworkStub.getInstance();
        lan.init();
        heard = new Heard();
        lan.registerNetworkCallback(heard);
        lan.startServer(app, "robot-hub");
    }

    @After
    public void tearDown() throws Exception {
        if (device != null) {
            device.closeBlocking();
        }
        lan.stopServer();
    }

    private void connectDevice() throws Exception {
        Object impl = ReflectionHelpers.getStaticField(LanNetwork.class, "impl");
        LanServerSocket server = ReflectionHelpers.getField(impl, "serverSocket");
        int port = 0;
        for (int i = 0; i < 100 && port <= 0; i++) {
            port = server.getPort();
            Thread.sleep(20);
        }
        device = new Device(port);
        assertTrue(device.connectBlocking(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, heard.states.poll(5, TimeUnit.SECONDS));
    }

    private static byte[] requestFrame(int seq, int cmdId, JceStruct struct) {
        NGGRequestBody body = new NGGRequestBody();
        body.multiCmds = new ArrayList<>();
        body.multiCmds.add(new NGGSingleCmdRequest(cmdId, seq, JceCodec.encodeStruct(struct)));
        NGGRequest request = new NGGRequest();
        request.header = new NGGRequestHeader();
        request.body = JceCodec.encodeStruct(body);
        byte[] data = JceCodec.encodeStruct(request);
        ByteBuffer frame = ByteBuffer.allocate(12 + data.length);
        frame.put((byte) 35).put((byte) 1).put((byte) 6).putInt(seq).putInt(data.length).put((byte) 1).put(data);
        return frame.array();
    }

    @Test
    public void deviceRequestIsAnsweredByTheApp() throws Exception {
        connectDevice();
        GetUserInfoRequest ask = new GetUserInfoRequest();
        ask.param = "who";

        device.send(requestFrame(77, CMD_GET_USER_INFO, ask));

        Object[] request = heard.requests.poll(5, TimeUnit.SECONDS);
        assertEquals(77, request[1]);
        assertEquals("who", ((GetUserInfoRequest) request[2]).param);

        GetUserInfoResponse answer = new GetUserInfoResponse();
        answer.name = "robot";
        lan.sendResponse(0, (Integer) request[1], answer);

        ByteBuffer frame = device.frames.poll(5, TimeUnit.SECONDS);
        assertEquals(36, frame.get());
        LanResponse response = LanPacketCodec.decodeResponse(frame);
        assertEquals(77, response.seq);
        assertEquals("robot", ((GetUserInfoResponse) response.parseResponseBody()).name);
    }

    @Test
    public void appRequestGetsTheDevicesResponse() throws Exception {
        connectDevice();
        GetUserInfoRequest ask = new GetUserInfoRequest();
        ask.param = "battery";

        int seq = lan.sendRequest(41, ask);

        ByteBuffer frame = device.frames.poll(5, TimeUnit.SECONDS);
        assertEquals(36, frame.get());
        LanResponse sent = LanPacketCodec.decodeResponse(frame);
        assertEquals(seq, sent.seq);
        NGGResponse packet = sent.nggResponse;
        NGGResponseBody body = (NGGResponseBody) JceCodec.decodeStruct(packet.body, NGGResponseBody.class);
        GetUserInfoRequest received = (GetUserInfoRequest) JceCodec.decodeStruct(body.multiCmds.get(0).body, GetUserInfoRequest.class);
        assertEquals("battery", received.param);

        GetUserInfoResponse answer = new GetUserInfoResponse();
        answer.name = "87%";
        device.send(new LanResponse(0, sent.seq, answer).packResponse());

        Object[] response = heard.responses.poll(5, TimeUnit.SECONDS);
        assertEquals(seq, response[1]);
        assertEquals("battery", ((GetUserInfoRequest) response[2]).param);
        assertEquals("87%", ((GetUserInfoResponse) response[3]).name);
    }

    @Test
    public void requestWithoutAConnectedDeviceFailsAtOnce() throws Exception {
        GetUserInfoRequest ask = new GetUserInfoRequest();

        assertEquals(-1, lan.sendRequest(41, ask));

        Object[] response = heard.responses.poll(1, TimeUnit.SECONDS);
        assertEquals(-6000, response[0]);
        assertNull(response[3]);
    }
}
