package com.tencent.cgcore.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCache;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.nbf.AppContextHolder;
import com.tencent.ngg.api.network.NetWorkAppInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.api.network.NetWorkTicket;
import com.tencent.ngg.api.network.NetWorkUserInfo;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.process.ServiceProvider;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.GetSettingsResponse;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestUserInfoHeader;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A JCE request sent through NggNetwork, NetworkImpl, ProtocolServiceImpl, HttpNetworkTask,
 * NetworkClient and CronetConnection (on the Java Cronet engine) to a gateway on this machine,
 * which reads the frame with the project's classes and answers; the answer or its error header
 * reaches the caller's RequestListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {
    private static HttpServer gateway;
    /** The ret the gateway puts in the response header. */
    private static volatile int headerRet;
    private static final AtomicReference<GetSettingsRequest> received = new AtomicReference<>();
    private static final AtomicReference<String> userHeader = new AtomicReference<>();
    private static volatile boolean compressedRequest;
    /** When set, the gateway answers with bytes that are no response frame. */
    private static volatile boolean garbage;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", NetworkRequestTest::serve);
        gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    @Before
    public void startNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // As FrameworkApplication.addService and NBFCoreServiceManager start it: the :ngg service
        // provider creates CronetConnection, then the network is pointed at the gateway.
        Robolectric.setupContentProvider(ServiceProvider.class, app.getPackageName() + ".ngg.ServiceProvider");
        Bundle services = new Bundle();
        ArrayList<String> names = new ArrayList<>();
        names.add("network_connection");
        services.putStringArrayList("start_service", names);
        ServiceManagerClient.startServer(app, services);

        NetWorkInitParam param = new NetWorkInitParam();
        param.appInfo = new NetWorkAppInfo();
        param.netInfo = new NetWorkNetInfo();
        param.netInfo.apnName = "http://127.0.0.1:" + gateway.getAddress().getPort();
        param.netInfo.signalStrength = gateway.getAddress().getPort();
        NggNetwork.init(app, param, JceCmd.class);
        // The network keeps the gateway of its first init in this process; another test may have
        // started it already, so it is pointed here and this gateway gets its NAC engine.
        NetworkAgent.getInstance().initNetWorkParam(param);
        NACManager.getInstance().addEngines(ApiConstant.getDomainName());
    }

    private static void serve(HttpExchange exchange) {
        try {
            byte[] frame;
            try (InputStream in = exchange.getRequestBody()) {
                frame = in.readAllBytes();
            }
            userHeader.set(exchange.getRequestHeaders().getFirst("x-custom-header-user"));
            if (garbage) {
                byte[] junk = "not a frame".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, junk.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(junk);
                }
                return;
            }
            // The frame as ProtocolPackage.packageRequestData writes it: 7-byte head, length, 1 byte.
            int len = ByteBuffer.wrap(frame, 7, 4).getInt();
            byte[] jce = new byte[len];
            System.arraycopy(frame, 12, jce, 0, len);
            NGGRequest request = (NGGRequest) JceCodec.decodeStruct(jce, NGGRequest.class);
            byte[] bodyBytes = request.header.bodyDataFlag == 1
                    ? Compress.zipUnCompress(request.body, request.header.decompressSize) : request.body;
            NGGRequestBody body = (NGGRequestBody) JceCodec.decodeStruct(bodyBytes, NGGRequestBody.class);
            NGGSingleCmdRequest cmd = body.multiCmds.get(0);
            GetSettingsRequest settings = (GetSettingsRequest) JceCodec.decodeStruct(cmd.body, GetSettingsRequest.class);
            received.set(settings);

            GetSettingsResponse answer = new GetSettingsResponse();
            answer.ret = 0;
            answer.serverTimestamp = 4242L;
            answer.context = settings.context;
            NGGSingleCmdResponse single = new NGGSingleCmdResponse();
            single.cmdId = cmd.cmdId;
            single.cmdRequestId = cmd.cmdRequestId;
            single.body = JceCodec.encodeStruct(answer);
            NGGResponseBody rspBody = new NGGResponseBody();
            rspBody.multiCmds = new ArrayList<>();
            rspBody.multiCmds.add(single);
            NGGResponse response = new NGGResponse();
            response.header = new NGGResponseHeader();
            response.header.requestId = request.header.requestId;
            response.header.ret = headerRet;
            byte[] rawBody = JceCodec.encodeStruct(rspBody);
            compressedRequest = request.header.bodyDataFlag == 1;
            if (compressedRequest) {
                // A compressed request gets a compressed answer, as Compress packs it.
                response.header.bodyDataFlag = 1;
                response.header.decompressSize = rawBody.length;
                rawBody = Compress.zipCompress(rawBody);
            }
            response.body = rawBody;
            byte[] out = JceCodec.encodeStruct(response);
            // The frame as ProtocolPackage.unpackageResponse reads it: 9-byte head, length, 1 byte.
            byte[] reply = ByteBuffer.allocate(14 + out.length).put(new byte[9]).putInt(out.length)
                    .put((byte) 0).put(out).array();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // connection already gone
            }
        } finally {
            exchange.close();
        }
    }

    private static class Result implements RequestListener {
        volatile boolean done;
        volatile int error = Integer.MIN_VALUE;
        volatile List<Pair<JceStruct, JceStruct>> pairs;

        @Override
        public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> list) {
            error = 0;
            pairs = list;
            done = true;
        }

        @Override
        public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            error = errorCode;
            pairs = list;
            done = true;
        }
    }

    private Result send(GetSettingsRequest request) throws InterruptedException {
        Result result = new Result();
        assertTrue(NggNetwork.sendAsyncRequest(request, result) > 0);
        // The answer is handed to the listener on the main looper.
        for (int i = 0; i < 200 && !result.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("listener called", result.done);
        return result;
    }

    @Test
    public void requestIsPackedAndResponseUnpackedForTheListener() throws Exception {
        headerRet = 0;
        GetSettingsRequest request = new GetSettingsRequest();
        request.context = new byte[]{1, 2, 3};
        request.reserve = "abc";
        Result result = send(request);

        assertEquals("abc", received.get().reserve);
        NGGRequestUserInfoHeader user = (NGGRequestUserInfoHeader) JceCodec.decodeStruct(
                Base64Util.decode(userHeader.get()), NGGRequestUserInfoHeader.class);
        assertTrue("user header carries the QUA", user.qua != null);
        assertEquals(0, result.error);
        assertSame(request, result.pairs.get(0).first);
        GetSettingsResponse response = (GetSettingsResponse) result.pairs.get(0).second;
        assertEquals(4242L, response.serverTimestamp);
        assertEquals(3, response.context.length);
    }

    @Test
    public void largeRequestAndItsAnswerTravelCompressed() throws Exception {
        headerRet = 0;
        GetSettingsRequest request = new GetSettingsRequest();
        request.context = new byte[4096];
        Arrays.fill(request.context, (byte) 7);
        Result result = send(request);

        assertTrue(compressedRequest);
        assertEquals(4096, received.get().context.length);
        assertEquals(0, result.error);
        assertEquals(4096, ((GetSettingsResponse) result.pairs.get(0).second).context.length);
    }

    /** A compressed answer body cut short on the way is handed back as it came, not inflated for ever. */
    @Test
    public void compressedBodyCutShortIsHandedBackAsItCame() throws Exception {
        byte[] body = new byte[4096];
        Arrays.fill(body, (byte) 7);
        byte[] packed = Compress.zipCompress(body);
        byte[] cut = Arrays.copyOf(packed, packed.length / 2);
        FutureTask<byte[]> unpack = new FutureTask<>(() -> Compress.zipUnCompress(cut, body.length));
        Thread worker = new Thread(unpack);
        worker.setDaemon(true);
        worker.start();
        assertArrayEquals(cut, unpack.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void answerThatIsNoFrameReachesTheListenerAsError() throws Exception {
        garbage = true;
        try {
            GetSettingsRequest request = new GetSettingsRequest();
            Result result = send(request);
            assertEquals(904, result.error);
            assertSame(request, result.pairs.get(0).first);
        } finally {
            garbage = false;
        }
    }

    @Test
    public void errorHeaderReachesTheListenerAsError() throws Exception {
        headerRet = -5;
        GetSettingsRequest request = new GetSettingsRequest();
        request.reserve = "bad";
        Result result = send(request);

        assertEquals(-5, result.error);
        assertSame(request, result.pairs.get(0).first);
        assertNull(result.pairs.get(0).second);
    }

    /** A first start with a signed-in user's ticket keeps the ticket and has its access client. */
    @Test
    public void firstStartWithASignedInUsersTicketKeepsIt() {
        NetWorkInitParam param = new NetWorkInitParam();
        param.userInfo = new NetWorkUserInfo();
        param.userInfo.ticket = new NetWorkTicket();
        param.userInfo.ticket.type = 4;
        param.userInfo.ticket.value = new byte[]{1};
        NetworkAgent agent = new NetworkAgent();
        try {
            agent.init(RuntimeEnvironment.getApplication(), param, JceCmd.class);
            assertEquals(4, Global.ticket.type);
            assertNotNull(agent.getAccessClient());
        } finally {
            agent.setNetWorkTicket(null);
        }
    }

    /** A ticket cleared at sign-out stays cleared while the cache's handler is still busy. */
    @Test
    public void clearedTicketIsNotReadBackFromItsFile() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HandlerUtils.getDefaultHandler().post(() -> {
            busy.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
                // let the handler go on
            }
        });
        try {
            busy.await();
            JceCache.save(JceCacheManager.NETWORK_AUTH_RESPONSE_HEADER_PATH, JceCodec.encodeStruct(new Ticket((byte) 4, new byte[]{1})));
            JceCacheManager.getInstance().clearAuthTicket();
            assertNull(JceCacheManager.getInstance().getAuthTicket());
        } finally {
            release.countDown();
        }
    }
}
