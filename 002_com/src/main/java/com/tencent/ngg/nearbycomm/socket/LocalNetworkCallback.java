/*
 * WebSocket subprotocol handler used in the handshake, which offers the name held in CONSTANT and
 * accepts a peer's protocol value only on an exact match.
 */
package com.tencent.ngg.nearbycomm.socket;

import org.java_websocket.protocols.IProtocol;

public class LocalNetworkCallback implements IProtocol {

    public LocalNetworkCallback() {

    }

    @Override
    public boolean acceptProvidedProtocol(String ticket) {
        if (ticket == null) {
            return false;
        }
        // The match is against the same constant string, case-sensitive.
        return CONSTANT_MD5.equals(ticket);
    }

    @Override
    public String getProvidedProtocol() {
        return CONSTANT;
    }

    @Override
    public IProtocol copyInstance() {
        // It holds no state, so one instance can be shared.
        return this;
    }

    @Override
    public String toString() {
        return CONSTANT;
    }

    private static final String CONSTANT = "callback_local_network";
    private static final String CONSTANT_MD5 = CONSTANT;
}
