/*
 * Static facade that forwards LAN server, client, messaging and callback calls to an
 * NBFLanNetworkBase implementation found by class name through NBFModules. Each public method
 * first calls init, which caches the instance once found and logs through NBFLog while it is
 * missing. Without an implementation, void calls do nothing, int methods return -1 and isAvailable
 * returns false.
 */
package com.tencent.nbf.basecore.api.nearbycomm;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFLanNetwork {
    public static final String TAG = "NBFLanNetwork";

    private static NBFLanNetworkBase mNBFLanNetwork;

    /**
     * Returns false while no implementation can be found, repeating the lookup on every call until
     * one is.
     */
    public static boolean init() {
        if (mNBFLanNetwork == null) {
            String name = String.format("com.tencent.nbf.pluginframework.core.%sNBFLanNetworkStub", "");
            mNBFLanNetwork = NBFModules.getInstance().getChannelInstance(NBFLanNetworkBase.class, name);
            if (mNBFLanNetwork == null) {
                NBFLog.e(TAG, "mNBFLanNetwork init fail...");
                return false;
            }
        }
        return true;
    }

    public static void startServer(Context context, String appId) {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.startServer(context, appId);
    }

    public static void startClient(Context context, String appId) {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.startClient(context, appId);
    }

    /**
     * Sends with connectId -1 through the two-argument path rather than the base class's
     * one-argument method.
     */
    public static int sendRequest(JceStruct jce) {
        return sendRequest(-1, jce);
    }

    public static int sendRequest(int connectId, JceStruct jce) {
        if (!init()) {
            return -1;
        }
        return mNBFLanNetwork.sendRequest(connectId, jce);
    }

    public static int sendResponse(int connectId, int requestCmd, JceStruct jce) {
        if (!init()) {
            return -1;
        }
        return mNBFLanNetwork.sendResponse(connectId, requestCmd, jce);
    }

    public static boolean isAvailable() {
        if (!init()) {
            return false;
        }
        return mNBFLanNetwork.isAvailable();
    }

    public static void stopServer() {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.stopServer();
    }

    public static void stopClient() {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.stopClient();
    }

    /**
     * Registration is only forwarded; this class keeps no list of callbacks.
     */
    public static void registerNetworkCallback(ILanNetworkCallback networkCallback) {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.registerNetworkCallback(networkCallback);
    }

    public static void unRegisterNetworkCallback(ILanNetworkCallback networkCallback) {
        if (!init()) {
            return;
        }
        mNBFLanNetwork.unRegisterNetworkCallback(networkCallback);
    }
}
