/*
 * WebSocket server that accepts LAN clients, broadcasts requests and responses to every open
 * connection, and turns incoming binary frames into SocketEventListener callbacks. onOpen and
 * onClose keep connectedSockets current under its lock, and senders iterate over copies of that
 * list. A broadcast request is stored once in pendingRequests and dropped when the first matching
 * answer arrives. Answers come either as a response frame or as a request frame that carries a
 * parsed result. Keys bound with bindSocket are released when their connection closes.
 */
package com.tencent.ngg.nearbycomm.socket;

import com.tencent.ngg.nearbycomm.lan.LanRequest;
import com.tencent.ngg.nearbycomm.lan.LanResponse;
import com.tencent.ngg.nearbycomm.lan.LanPacketCodec;
import com.tencent.ngg.utils.Logger2;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class LanServerSocket extends WebSocketServer {

    /**
     * Guarded by synchronizing on the list itself; iteration outside the lock uses the copy from
     * getConnectedSockets.
     */
    private ArrayList<WebSocket> connectedSockets = new ArrayList<WebSocket>();
    /**
     * Maps caller-chosen keys to connections; onClose removes the first key bound to the closing
     * socket.
     */
    private HashMap<String, WebSocket> socketsByKey = new HashMap<String, WebSocket>();
    /**
     * One entry per request id even though a request goes to every client, so after the first
     * answer arrives later answers to the same id find nothing and are ignored.
     */
    private Map<Integer, LanRequest> pendingRequests
            = new ConcurrentHashMap<Integer, LanRequest>();
    private SocketEventListener connectionListener;

    public LanServerSocket(int port) {
        super(new InetSocketAddress(port));
    }

    public LanServerSocket(int port, List<Draft> draftList) {
        super(new InetSocketAddress(port), draftList);
    }

    /**
     * Port 0 lets the system pick a free port; onStart logs the port actually in use.
     */
    public LanServerSocket() {
        this(0);
    }

    /**
     * A key bound again replaces its previous socket.
     */
    public void bindSocket(String key, WebSocket socket) {
        socketsByKey.put(key, socket);
    }

    public final void setConnectionListener(SocketEventListener listener) {
        connectionListener = listener;
    }

    /**
     * Returns a copy so callers and broadcasts can iterate while connections open or close.
     */
    public ArrayList<WebSocket> getConnectedSockets() {
        synchronized (connectedSockets) {
            return new ArrayList<WebSocket>(connectedSockets);
        }
    }

    /**
     * With no clients connected, nothing is recorded and the listener is not called.
     */
    public void sendRequest(LanRequest lanCommRequest) {
        // 默认广播发给所有的client
        // 如果数据要发给特定的client，则直接调用WebSocket的send方法
        // 如果request发送失败了，需要主动通知hodler这里发送失败
        boolean hasSent = false;
        if (connectedSockets.isEmpty()) {
            Logger2.logErrorTagged("LanNetwork_ServerSocket",
                    "sendRequest failed. no connected client!");
            return;
        }

        // Registered before sending, so that a quick answer finds its request.
        pendingRequests.put(lanCommRequest.getRequestId(), lanCommRequest);
        for (WebSocket conn : getConnectedSockets()) {
            if (conn.isOpen()) {
                hasSent = true;
                conn.send(lanCommRequest.makeReqBuff());
            } else {
                Logger2.logErrorTagged("LanNetwork_ServerSocket",
                        "sendRequest failed. connection not ready! current state:" + conn.getReadyState().name());
                // Fired once per connection that is not open, even if another client did receive
                // the request; with three sockets of which one is open, the listener sees two
                // -6012 calls and the request stays pending.
                if (connectionListener != null) {
                    // 连接未就绪，回调失败
                    connectionListener.onResponse(-6012, lanCommRequest.seq, lanCommRequest.getRequestStruct(), null);
                }
            }
        }

        // Only if no connection was open is the entry dropped again, so no stale request stays
        // pending.
        if (!hasSent) {
            pendingRequests.remove(lanCommRequest.getRequestId());
        }
    }

    public void sendResponse(LanResponse lanCommResponse) {
        Logger2.logInfoTagged("LanNetwork_ServerSocket",
                "sendResponse start. lanCommResponse:" + lanCommResponse);

        // Every open client gets the same packed response; closed ones are only logged.
        for (WebSocket conn : getConnectedSockets()) {
            // 默认广播发给所有的client,有可能client已经退出了或者已经disconnected掉
            if (conn.isOpen()) {
                conn.send(lanCommResponse.packResponse());
            } else {
                Logger2.logErrorTagged("LanNetwork_ServerSocket",
                        "sendResponse failed. connection not ready! current state:" + conn.getReadyState().name());
            }
        }
    }


    @Override
    public void onOpen(WebSocket conn, ClientHandshake clientHandshake) {
        Logger2.logInfoTagged("LanNetwork_ServerSocket",
                "Some one Connected...");
        // Added before notifying the listener so a send made from onClientConnected already
        // reaches this client.
        synchronized (connectedSockets) {
            connectedSockets.add(conn);
        }

        if (connectionListener != null) {
            connectionListener.onClientConnected(conn, clientHandshake);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Logger2.logInfoTagged("LanNetwork_ServerSocket",
                "onClose..."
                        + " code:" + code
                        + ". reason:" + reason
                        + ". remote:" + remote
                        + ". conn:" + conn
        );

        // Compares by identity and stops after the first hit, so a socket bound under two keys
        // leaves the second key in place.
        Iterator<Map.Entry<String, WebSocket>> iterator = socketsByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WebSocket> item = iterator.next();
            if (item.getValue() == conn) {
                iterator.remove();
                break;
            }
        }
        synchronized (connectedSockets) {
            connectedSockets.remove(conn);
        }

        if (connectionListener != null) {
            connectionListener.onClosed(conn, code, reason);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // 文字信息只记录日志
        Logger2.logInfoTagged("LanNetwork_ServerSocket",
                "OnMessage:" + message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer buffer) {
        Logger2.logInfoTagged("LanNetwork_ServerSocket", "OnMessage:" + buffer.array().length);

        // get() consumes the first byte, so the codec starts just after it.
        byte magic = buffer.get();
        switch (magic) {
            case 35: { // request

                // The timer covers decoding and the log call before msEnd.
                long msStart = System.currentTimeMillis();

                Logger2.logInfoTagged("LanNetwork_ServerSocket", "OnMessage. start decode request..");

                LanRequest lanCommRequest = LanPacketCodec.decodeRequest(buffer);
                if (lanCommRequest == null) {
                    Logger2.logErrorTagged("LanNetwork_ServerSocket",
                            "onMessage received but decodeRequest return null. ignore..");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ServerSocket",
                        "OnMessage. decode request success. request=" + lanCommRequest
                                + ". ");

                long msEnd = System.currentTimeMillis();
                // A decoded request frame is treated as a new request when it carries a request
                // struct, or as an answer when it carries only a parsed struct; if it carries
                // neither, nothing is called.
                if (lanCommRequest.getRequestStruct() != null) {
                    Logger2.logInfoTagged("LanNetwork_ServerSocket",
                            "OnMessage. received a request："
                                    + lanCommRequest.getRequestStruct().getClass().getName()
                                    + ". decode cost time: " + (msEnd - msStart));

                    if (connectionListener != null) {
                        // The server passes getRequestId() as the socket id.
                        connectionListener.onRequest(lanCommRequest.ret, lanCommRequest.getRequestId(),
                                lanCommRequest.getRequestStruct());
                    }

                } else if (lanCommRequest.getParsedStruct() != null) {
                    Logger2.logInfoTagged("LanNetwork_ServerSocket",
                            "OnMessage. received a response："
                                    + lanCommRequest.getParsedStruct().getClass().getName()
                                    + ". decode cost time: " + (msEnd - msStart));
                    // 收到的是response
                    LanRequest sendedCommRequest = pendingRequests
                            .remove(lanCommRequest.getRequestId());
                    // The answer must use the id of a request this server broadcast and that is
                    // still unanswered.
                    if (sendedCommRequest == null) {
                        Logger2.logErrorTagged("LanNetwork_ServerSocket",
                                "onMessage: response received but have no corresponding sendedRequest. ignore");
                        break;
                    }

                    Logger2.logInfoTagged("LanNetwork_ServerSocket",
                            "OnMessage. get request end. request=" + lanCommRequest
                                    + "\nmConnListener=" + connectionListener);

                    if (connectionListener != null) {
                        connectionListener.onResponse(
                                lanCommRequest.ret, lanCommRequest.getRequestId(),
                                sendedCommRequest.getRequestStruct(), lanCommRequest.getParsedStruct());
                    }
                }

                break;
            }
            case 36: { // response
                Logger2.logInfoTagged("LanNetwork_ServerSocket", "OnMessage. start decode response..");

                LanResponse lanCommResponse = LanPacketCodec.decodeResponse(buffer);
                if (lanCommResponse == null) {
                    Logger2.logErrorTagged("LanNetwork_ServerSocket",
                            "onMessage received but read response return null. ignore");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ServerSocket",
                        "OnMessage. decode response success. response=" + lanCommResponse);

                // Response frames are matched by seq against ids stored with getRequestId(), as in
                // the client.
                LanRequest sendedCommRequest = pendingRequests.remove(lanCommResponse.seq);
                if (sendedCommRequest == null) {
                    Logger2.logErrorTagged("LanNetwork_ServerSocket",
                            "onMessage: response received but have no corresponding request. ignore");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ServerSocket",
                        "OnMessage. get request end. request=" + sendedCommRequest
                                + "\nmConnListener=" + connectionListener);

                if (connectionListener != null) {
                    connectionListener.onResponse(
                            lanCommResponse.ret, sendedCommRequest.getRequestId(),
                            sendedCommRequest.getRequestStruct(), lanCommResponse.parseResponseBody());
                }
                break;
            }
            default:
                Logger2.logErrorTagged("LanNetwork_ServerSocket",
                        "onMessage received but unknown magic number:" + magic);
                break;
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Logger2.logInfoTagged("LanNetwork_ServerSocket", "Socket Exception:" + ex.toString());

        // Errors are passed on with the failing connection, and connectedSockets is not changed
        // here.
        if (connectionListener != null) {
            connectionListener.onServerError(this, conn);
        }
    }

    @Override
    public void onStart() {
        // Runs once the server is listening, so getPort() here gives the bound port.
        Logger2.logInfoTagged("LanNetwork_ServerSocket", "onStart port:" + getPort());

        if (connectionListener != null) {
            connectionListener.onServerStarted(this);
        }
    }

}
