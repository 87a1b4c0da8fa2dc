package com.tencent.nbf.aimda.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SmartService.IDCenterQBIdStruct;
import SmartService.IDCenterRspHeader;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpServer;
import android.widget.TextView;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.phone.trbt.R;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The smart home page's TVS sign-in: SmartHomeManager trades the app's WeChat login for a TVS id
 * through the TVS account service (a WUP server on 127.0.0.1 here).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeManagerTest {

    private HttpServer server;
    private final List<String> requestedOpenIds = new ArrayList<>();

    @After
    public void stopServer() {
        System.clearProperty("qrom.wup.url.IDC");
        if (server != null) {
            server.stop(0);
        }
    }

    private void startTvsAccountServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            UniPacket request = new UniPacket(true);
            request.decode(body.toByteArray());
            UniPacket reply = new UniPacket(true);
            reply.setServantName(request.getServantName());
            reply.setFuncName(request.getFuncName());
            reply.setRequestId(request.getRequestId());
            if ("getQBId".equals(request.getFuncName())) {
                QBIdRequest ask = request.getByClass("stReq", new QBIdRequest());
                requestedOpenIds.add(ask.stId.sId);
                QBIdResponse answer = new QBIdResponse();
                answer.stRspHeader = new IDCenterRspHeader();
                answer.stRspHeader.iCode = 200;
                answer.stQBId = new IDCenterQBIdStruct();
                answer.stQBId.sQBId = "tvs-" + ask.stId.sId;
                reply.put("stRsp", answer);
            }
            byte[] out = reply.encode();
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("qrom.wup.url.IDC", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 250 && list.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void weChatLoginIsTradedForATvsId() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        final List<String> ids = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        SmartHomeManager.SmartHomeManagerCallback callback = new SmartHomeManager.SmartHomeManagerCallback() {
            @Override
            public void onSuccess(String tvsID) {
                ids.add(tvsID);
            }

            @Override
            public void onError(int errorCode) {
                errors.add(errorCode);
            }
        };
        String login = new JSONObject().put("type", 2).put("openid", "o-77").put("access_token", "t-77").toString();

        SmartHomeManager.getInstance().loginTvs(SmartHomeManager.IOTPlatform.WX, login, callback);
        waitFor(errors);
        assertEquals(1, errors.size());

        startTvsAccountServer();
        SmartHomeManager.getInstance().loginTvs(SmartHomeManager.IOTPlatform.WX, login, callback);
        waitFor(ids);

        assertEquals("o-77", requestedOpenIds.get(0));
        assertEquals("tvs-o-77", ids.get(0));
    }

    /** The smart home page's white title reads against its header. */
    @Test
    public void pageTitleReadsOnItsHeader() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SmartHomeActivity page = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();

        TextView title = page.findViewById(R.id.ec).findViewById(R.id.n4);
        assertEquals("智能家居", title.getText().toString());
        assertTrue(PluginBackend.contrast(title) >= 4.5);
    }
}
