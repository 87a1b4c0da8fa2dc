package com.tencent.nbf.backend;

// Stand-in for the app's backend: the JCE-over-HTTP gateway that cgcore.network sends to (here) and
// the push gateway (BackendPush), run on this machine by the tests and the start command. It reads each
// request frame the way cgcore.network.common.utils.ProtocolPackage writes it and answers with a frame
// that ProtocolPackage and HttpNetworkTask read back; the answers come from BackendStore (what the app
// sent and stored).

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.nbf.pluginframework.NetEnvCache;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestUserInfoHeader;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketQQOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2Code;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.Inflater;

public class BackendServer {
    /** JCE packages whose JceCmd names the commands, in the order their classes are tried. */
    static final String[] JCE_PACKAGES = {"com.tencent.nbf.basecore.jce", "com.tencent.ngg.log.jce", "com.tencent.ngg.wupdata.jce",
            "com.tencent.nbf.robot.ava.protocol.jce", "com.tencent.nbf.aimda.jce", "com.tencent.leaf.jce"};

    public final BackendStore store = new BackendStore();
    private HttpServer http;
    /** The push gateway (keep-alive channel). */
    public BackendPush push;

    /** Starts the gateway on a free loopback port. */
    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        server.push = new BackendPush(server);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The development-environment setting (as DevEnvirActivity saves it) that points the app here. */
    public NetEnvCache netEnv() {
        NetEnvCache env = new NetEnvCache();
        env.netDomain = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
        env.netPushDomain = push.host() + ":" + push.port();
        return env;
    }

    public void stop() {
        push.stop();
        http.stop(0);
    }

    private void serve(HttpExchange exchange) {
        String user = exchange.getRequestHeaders().getFirst("x-custom-header-user");
        respond(exchange, frame -> answer(frame, user == null ? null : Base64.getDecoder().decode(user)));
    }

    /** What a stand-in on HTTP answers a request body with (null: a request it can't read). */
    interface Answer {
        byte[] apply(byte[] body) throws Exception;
    }

    /** Answers the exchange's request body (400 if unreadable, 500 if answering failed) and closes it. */
    static void respond(HttpExchange exchange, Answer answer) {
        try {
            byte[] frame;
            try (InputStream in = exchange.getRequestBody()) {
                frame = in.readAllBytes();
            }
            byte[] reply = answer.apply(frame);
            exchange.sendResponseHeaders(reply == null ? 400 : 200, reply == null ? -1 : reply.length);
            if (reply != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Request frame (ProtocolPackage.packageRequestData): 0x23 0x01 0x06, request id (4), length (4),
     * reserve (1), NGGRequest. Reply frame (ProtocolPackage.unpackageResponse): 9 bytes, length (4),
     * 1 byte, NGGResponse.
     */
    byte[] answer(byte[] frame, byte[] userHeader) throws Exception {
        if (frame == null || frame.length < 12 || frame[0] != 0x23) return null;
        int len = ByteBuffer.wrap(frame, 7, 4).getInt();
        if (len < 0 || len > frame.length - 12) return null;
        byte[] jce = new byte[len];
        System.arraycopy(frame, 12, jce, 0, len);
        NGGRequest request = (NGGRequest) JceCodec.decodeStruct(jce, NGGRequest.class);
        if (request == null || request.header == null) return null;
        byte[] bodyBytes = request.body;
        if (request.header.bodyDataFlag == 1) bodyBytes = inflate(bodyBytes);
        NGGRequestBody body = (NGGRequestBody) JceCodec.decodeStruct(bodyBytes, NGGRequestBody.class);

        NGGRequestUserInfoHeader userInfo = userHeader == null ? null
                : (NGGRequestUserInfoHeader) JceCodec.decodeStruct(userHeader, NGGRequestUserInfoHeader.class);
        Ticket ticket = userInfo == null ? null : sessionTicket(userInfo.ticket);
        String account = openId(ticket);
        if (ticket != null) store.signedIn(account, ticket.type == 4 ? 3 : 2);
        if (account.isEmpty() && userInfo != null && userInfo.account != null) account = userInfo.account;

        NGGResponseBody rspBody = new NGGResponseBody();
        rspBody.multiCmds = new ArrayList<>();
        if (body != null && body.multiCmds != null) {
            for (NGGSingleCmdRequest cmd : body.multiCmds) {
                rspBody.multiCmds.add(answerCmd(cmd, account));
            }
        }
        NGGResponse response = new NGGResponse();
        response.header = new NGGResponseHeader();
        response.header.requestId = request.header.requestId;
        response.header.svrTimestamp = System.currentTimeMillis();
        response.header.ticket = ticket;
        // the id the gateway gave the app's device before, else a new one (the app sends it back from then on)
        boolean known = userInfo != null && userInfo.deviceId != null && !userInfo.deviceId.isEmpty();
        response.header.deviceId = known ? userInfo.deviceId : "device-" + UUID.randomUUID();
        response.body = JceCodec.encodeStruct(rspBody);
        byte[] out = JceCodec.encodeStruct(response);
        ByteBuffer reply = ByteBuffer.allocate(14 + out.length);
        reply.put(frame, 0, 9).putInt(out.length).put((byte) 0).put(out);
        return reply.array();
    }

    NGGSingleCmdResponse answerCmd(NGGSingleCmdRequest cmd, String account) {
        NGGSingleCmdResponse rsp = new NGGSingleCmdResponse();
        rsp.cmdId = cmd.cmdId;
        rsp.cmdRequestId = cmd.cmdRequestId;
        rsp.ret = -1;
        String name = cmdName(cmd.cmdId);
        if (name == null) return unknown(rsp);
        JceStruct req = null;
        Class<? extends JceStruct> rspClass = null;
        for (String pkg : JCE_PACKAGES) {
            try {
                Class<? extends JceStruct> reqC = Class.forName(pkg + "." + name + "Request").asSubclass(JceStruct.class);
                Class<? extends JceStruct> rspC = Class.forName(pkg + "." + name + "Response").asSubclass(JceStruct.class);
                JceStruct decoded = reqC.getDeclaredConstructor().newInstance();
                decoded.readFrom(utf8(new JceInputStream(cmd.body == null ? new byte[0] : cmd.body)));
                // The same command name can stand in several packages; the one whose request class
                // writes the bytes back unchanged is the one the app sent, so its reply class is used.
                boolean same = cmd.body == null || java.util.Arrays.equals(encode(decoded), cmd.body);
                if (req == null || same) {
                    req = decoded;
                    rspClass = rspC;
                }
                if (same) break;
            } catch (Exception e) {
                // not this package: try the next one
            }
        }
        if (req == null) return unknown(rsp);
        try {
            rsp.body = encode(store.answer(name, req, rspClass, account));
            rsp.ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }

    /** A command this stand-in has no classes for: ret 0 and a reply holding ret 0 at tag 0, where reply classes keep it. */
    private static NGGSingleCmdResponse unknown(NGGSingleCmdResponse rsp) {
        JceOutputStream os = new JceOutputStream();
        os.write(0, 0);
        rsp.ret = 0;
        rsp.body = os.toByteArray();
        return rsp;
    }

    private static JceInputStream utf8(JceInputStream in) {
        in.setServerEncoding("utf-8");
        return in;
    }

    static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** The command name that some package's JceCmd gives this id. */
    static String cmdName(int cmdId) {
        for (String pkg : JCE_PACKAGES) {
            try {
                Class<?> jceCmd = Class.forName(pkg + ".JceCmd");
                Object cmd = jceCmd.getMethod("convert", int.class).invoke(null, cmdId);
                if (cmd != null) return cmd.toString();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The ticket the gateway hands back: a QQ or WeChat OAuth ticket is returned as it came; a WeChat
     * code (type 3) becomes a WeChat OAuth ticket whose openid is made from the code.
     */
    static Ticket sessionTicket(Ticket sent) {
        if (sent == null || sent.value == null) return null;
        if (sent.type == 2 || sent.type == 4) return sent;
        if (sent.type == 3) {
            TicketWXOAuth2Code code = (TicketWXOAuth2Code) JceCodec.decodeStruct(sent.value, TicketWXOAuth2Code.class);
            if (code == null || code.code == null || code.code.length == 0) return null;
            TicketWXOAuth2 wx = new TicketWXOAuth2();
            wx.openId = new String(code.code, StandardCharsets.UTF_8);
            wx.accessToken = code.code;
            wx.refreshToken = code.code;
            Ticket ticket = new Ticket();
            ticket.type = 2;
            ticket.value = JceCodec.encodeStruct(wx);
            return ticket;
        }
        return null;
    }

    static String openId(Ticket ticket) {
        if (ticket == null) return "";
        if (ticket.type == 4) {
            TicketQQOAuth2 qq = (TicketQQOAuth2) JceCodec.decodeStruct(ticket.value, TicketQQOAuth2.class);
            return qq == null || qq.openId == null ? "" : qq.openId;
        }
        TicketWXOAuth2 wx = (TicketWXOAuth2) JceCodec.decodeStruct(ticket.value, TicketWXOAuth2.class);
        return wx == null || wx.openId == null ? "" : wx.openId;
    }

    /** Undoes Compress.zipCompress (zlib deflate). */
    static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
