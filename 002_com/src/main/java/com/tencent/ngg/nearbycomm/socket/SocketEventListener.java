/*
 * Callbacks shared by LanServerSocket and LanClientSocket, so one implementation can handle both
 * sides of a LAN link.
 */
package com.tencent.ngg.nearbycomm.socket;

import com.qq.taf.jce.JceStruct;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;

public interface SocketEventListener {
    // 作为server，WebSocket是连接client端的socket
    // 作为client，WebSocket是连接server端的socket，即与server端的TCP通道
    public void onServerStarted(LanServerSocket server);
    public void onServerError(LanServerSocket server, WebSocket conn);
    public void onClientConnected(WebSocket socket, ClientHandshake clientHandshake);
    public void onServerConnected(WebSocket socket, ServerHandshake serverHandshake);

    /**
     * socketId carries the request id or seq, and ret the decoded return code.
     */
    public void onRequest(int ret, int socketId, JceStruct request);
    /**
     * response is null when the request could not be sent, together with ret -6012.
     */
    public void onResponse(int ret, int socketId, JceStruct request, JceStruct response);

    public void onClosed(WebSocket socket, int code, String reason);
}
