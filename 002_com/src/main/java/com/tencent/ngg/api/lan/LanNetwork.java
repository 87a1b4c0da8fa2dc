/*
 * Static front for local network messaging that forwards to one ServiceBase implementation loaded
 * by init(Context). Every other method goes through checkInitialized, which logs an error when
 * nothing is loaded. In that case void calls do nothing, boolean queries return false and int
 * sends return -1. Several methods are aliases: setCallback, startServer, sendRequest and
 * isAvailable delegate to setListener, start, send and isConnected, so both names share one path.
 */
package com.tencent.ngg.api.lan;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.service.ServiceBase;
import com.tencent.ngg.utils.Logger2;

public class LanNetwork {
    /**
     * Set once by init and never cleared here, so stop or stopServer leave it in place for a later
     * start.
     */
    private static ServiceBase impl;

    private static boolean checkInitialized() {
        if (impl == null) {
            Logger2.logError("--------------------------------------------\n"
                    + "please initialize with \n" + "NggLanNetwork.init(xxx);\n" + "first!"
                    + "--------------------------------------------\n");
        }
        return impl != null;
    }

    public static void init(Context context) {
        if (impl == null) {
            String implClass = String.format("com.tencent.ngg.nearbycomm.%sNggLanNetworkImpl", "");

            impl = ServiceLocator.getInstance(context).loadImpl(ServiceBase.class, implClass);
        }
    }

    /**
     * Hands the config string to the implementation's own init. This is separate from the static
     * init, which only loads the implementation.
     */
    public static void start(Context context, String config) {
        if (checkInitialized()) {
            impl.init(context, config);
        }
    }

    public static void stop(Context context, String config) {
        if (checkInitialized()) {
            impl.release(context, config);
        }
    }

    public static int send(JceStruct request) {
        // Uses -1 as the request code when the caller gives none.
        return send(-1, request);
    }

    public static int send(int requestCode, JceStruct request) {
        // Returns -1 without sending when no implementation is held.
        return checkInitialized() ? impl.sendRequest(requestCode, request) : -1;
    }

    /**
     * The flag is passed through unchanged; NetworkCallback reports a flag alongside each request
     * code.
     */
    public static int send(int requestCode, int flag, JceStruct request) {
        return checkInitialized() ? impl.sendRequest(requestCode, flag, request) : -1;
    }

    public static boolean isConnected() {
        return checkInitialized() ? impl.isReady() : false;
    }

    public static void startListening() {
        if (checkInitialized()) {
            impl.start();
        }
    }

    public static void stopListening() {
        if (checkInitialized()) {
            impl.stop();
        }
    }

    public static void setCallback(NetworkCallback listener) {
        setListener(listener);
    }

    public static void startServer(Context context, String serverName) {
        // serverName becomes the config argument of start, so starting a server is exactly the
        // same call as start.
        start(context, serverName);
    }

    public static void startClient(Context context, String serviceName) {
        if (checkInitialized()) {
            impl.startClient(context, serviceName);
        }
    }

    public static int sendRequest(JceStruct request) {
        return send(request);
    }

    public static int sendRequest(int requestCode, JceStruct request) {
        return send(requestCode, request);
    }

    /**
     * Returns -1 without sending when no implementation is held. Otherwise the request code and
     * seq go to the implementation unchanged.
     */
    public static int sendResponse(int requestCode, int seq, JceStruct response) {
        return checkInitialized() ? impl.sendResponse(requestCode, seq, response) : -1;
    }

    public static boolean isAvailable() {
        // Same readiness check as isConnected, and also false when uninitialized.
        return isConnected();
    }

    public static void stopServer() {
        if (checkInitialized()) {
            impl.stopServer();
        }
    }

    public static void stopClient() {
        if (checkInitialized()) {
            impl.stopClient();
        }
    }

    public static void setListener(NetworkCallback listener) {
        if (checkInitialized()) {
            impl.setListener(listener);
        }
    }
}
