/*
 * WebSocket client for one LAN connection that sends request and response packets and turns
 * incoming binary frames back into callbacks on a SocketEventListener. sendRequest records each
 * outgoing request in pendingRequests before writing it, and a later response frame is matched
 * against that map and removed from it. Incoming frames are dispatched on their first byte, with
 * decoding done by LanPacketCodec. Connection open, close and error events are forwarded to the
 * same listener, and errors are reported as closes.
 */
package com.tencent.ngg.nearbycomm.socket;

import com.tencent.ngg.nearbycomm.lan.LanRequest;
import com.tencent.ngg.nearbycomm.lan.LanResponse;
import com.tencent.ngg.nearbycomm.lan.LanPacketCodec;
import com.tencent.ngg.utils.Logger2;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class LanClientSocket extends WebSocketClient {
    /**
     * Requests still awaiting an answer, keyed by request id; guarded by its own lock because
     * sending and receiving can happen on different threads.
     */
    private HashMap<Integer, LanRequest> pendingRequests
            = new HashMap<Integer, LanRequest>();
    private SocketEventListener connectionListener;
    private String clientId;

    public LanClientSocket(URI serverUri, Draft protocolDraft) {
        // No extra HTTP headers; 100000 is the connect timeout in milliseconds, so about 100
        // seconds.
        super(serverUri, protocolDraft, null, 100000);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public final void setConnectionListener(SocketEventListener listener) {
        connectionListener = listener;
    }

    /**
     * A request sent while the connection is not open is not recorded; the listener instead gets
     * onResponse with -6012, the request's seq and a null response.
     */
    public void sendRequest(LanRequest lanCommRequest) {
        Logger2.logErrorTagged("LanNetwork_ClientSocket",
                "sendRequest start. lanCommRequest:" + lanCommRequest);

        if (this.isOpen()) {
            synchronized (pendingRequests) {
                // Recorded before send so a fast answer already finds its request.
                pendingRequests.put(lanCommRequest.getRequestId(), lanCommRequest);
            }
            this.send(lanCommRequest.makeReqBuff());
        } else {
            Logger2.logErrorTagged("LanNetwork_ClientSocket",
                    "sendRequest failed. connection not ready! current state:" + this.getReadyState().name());
            if(connectionListener != null) {
                // 连接未就绪，回调失败
                connectionListener.onResponse(-6012, lanCommRequest.seq, lanCommRequest.getRequestStruct(), null);
            }
        }
    }

    public void sendResponse(LanResponse lanCommResponse) {
        Logger2.logErrorTagged("LanNetwork_ClientSocket",
                "sendResponse start. lanCommResponse:" + lanCommResponse);

        if (this.isOpen()) {
            // Responses are not tracked, and when the connection is closed they are only logged,
            // not reported.
            this.send(lanCommResponse.packResponse());
        } else {
            Logger2.logErrorTagged("LanNetwork_ClientSocket",
                    "sendResponse failed. connection not ready! current state:" + this.getReadyState().name());
        }
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Logger2.logInfoTagged("LanNetwork_ClientSocket", "Server Connected...");
        if (connectionListener != null) {
            connectionListener.onServerConnected(this, serverHandshake);
        }
    }

    @Override
    public void onMessage(String msg) {
        Logger2.logInfoTagged("LanNetwork_ClientSocket", "onMessage："
        		+ "message:" +  msg);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Logs the size of the whole backing array, which can differ from the bytes left to read.
        Logger2.logInfoTagged("LanNetwork_ClientSocket", "OnMessage:" + bytes.array().length);

        // get() consumes the first byte, so the codec receives the buffer positioned just after
        // it.
        byte magic = bytes.get();
        switch (magic) {
            case 35: { // request
                Logger2.logInfoTagged("LanNetwork_ClientSocket", "OnMessage. start decode request..");

                LanRequest lanCommRequest = LanPacketCodec.decodeRequest(bytes);
                if (lanCommRequest == null) {
                    Logger2.logErrorTagged("LanNetwork_ClientSocket",
                            "onMessage received but decodeRequest return null. ignore");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ClientSocket",
                        "OnMessage. decode request success. request=" + lanCommRequest
                                + ". ");

                // Passes the request's seq as the socket id, together with its ret code.
                if (connectionListener != null) {
                    connectionListener.onRequest(lanCommRequest.ret, lanCommRequest.seq,
                            lanCommRequest.getRequestStruct());
                }
                break;
            }
            case 36: { // response
                Logger2.logInfoTagged("LanNetwork_ClientSocket", "OnMessage. start decode response..");

                LanResponse lanCommResponse = LanPacketCodec.decodeResponse(bytes);
                if (lanCommResponse == null) {
                    Logger2.logErrorTagged("LanNetwork_ClientSocket",
                            "onMessage received but read response return null. ignore");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ClientSocket",
                        "OnMessage. decode response success. response=" + lanCommResponse);

                LanRequest sendedCommRequest;
                synchronized (pendingRequests) {
                    // Looks up by the response's seq while sendRequest stored by getRequestId(),
                    // so a match needs the peer to echo the request id as seq; removal ensures at
                    // most one callback per request.
                    sendedCommRequest = pendingRequests.remove(lanCommResponse.seq);
                }
                if (sendedCommRequest == null) {
                    Logger2.logErrorTagged("LanNetwork_ClientSocket",
                            "onMessage: response received but have no corresponding request. ignore");
                    break;
                }

                Logger2.logInfoTagged("LanNetwork_ClientSocket",
                        "OnMessage. get request end. request=" + sendedCommRequest
                                + "\nmConnListener=" + connectionListener);

                if (connectionListener != null) {
                    // The listener gets the original request struct beside the decoded body, so it
                    // can pair them without keeping its own map.
                    connectionListener.onResponse(
                            lanCommResponse.ret, sendedCommRequest.getRequestId(),
                            sendedCommRequest.getRequestStruct(), lanCommResponse.parseResponseBody());
                }
                break;
            }
            default:
                Logger2.logErrorTagged("LanNetwork_ClientSocket",
                        "onMessage received but unknown magic number:" + magic);
                break;
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger2.logErrorTagged("LanNetwork_ClientSocket",
        		"onClose："
            + "code:" +  code 
            + ". reason:" +  reason
            + ". remote:" +  remote
        );

        if (connectionListener != null) {
            connectionListener.onClosed(this, code, reason);
        }
    }

    @Override
    public void onError(Exception ex) {
        Logger2.logErrorTagged("LanNetwork_ClientSocket",
        		"onError："
            + "ex msg:" +  ex.getMessage()
        );

        // Errors are reported as a close with code -6013 and the exception message.
        if (connectionListener != null) {
            connectionListener.onClosed(this, -6013, ex.getMessage());
        }
    }
}
