package com.tencent.nbf.backend;

// Stand-in for the TVS account service: the ID centre (servant DobbyIDCenter) that the TVS SDK asks over WUP
// (qrom.component.wup, a UniPacket posted over HTTP) for the TVS id of a WeChat or QQ account (getQBId). It runs on a
// free loopback port, started by the start command and the tests (BackendNbfApplication), which point the system
// property qrom.wup.url.IDC at url(); it gives each account (its id type and open id) a TVS id of its own, the same one each time it is asked.

import SmartService.IDCenterQBIdStruct;
import SmartService.IDCenterRspHeader;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TvsAccountServer {
    /** TVS ids by account ("id type:open id"). */
    private final Map<String, String> tvsIds = new ConcurrentHashMap<>();
    private final AtomicInteger issued = new AtomicInteger();
    private HttpServer http;

    /** Starts the service on a free loopback port. */
    public static TvsAccountServer start() throws Exception {
        TvsAccountServer server = new TvsAccountServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", exchange -> BackendServer.respond(exchange, server::answer));
        server.http.start();
        return server;
    }

    /** The WUP server address, as the system property qrom.wup.url.IDC takes it. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** The reply to a request (a UniPacket); null for a function this service doesn't serve. */
    private byte[] answer(byte[] body) {
        UniPacket request = new UniPacket(true);
        request.decode(body);
        if (!"getQBId".equals(request.getFuncName())) return null;
        QBIdRequest ask = request.getByClass("stReq", new QBIdRequest());
        QBIdResponse answer = new QBIdResponse();
        answer.stRspHeader = new IDCenterRspHeader();
        answer.stRspHeader.iCode = 200;
        answer.stQBId = new IDCenterQBIdStruct();
        answer.stQBId.sQBId = tvsIds.computeIfAbsent(ask.stId.eType + ":" + ask.stId.sId,
                account -> "tvs-" + issued.incrementAndGet());
        UniPacket reply = new UniPacket(true);
        reply.setServantName(request.getServantName());
        reply.setFuncName(request.getFuncName());
        reply.setRequestId(request.getRequestId());
        reply.put("stRsp", answer);
        return reply.encode();
    }
}
