/*
 * Static facade that forwards server requests, event listeners and ticket access to an
 * NBFNetworkBase implementation found by class name through NBFModules. Each public method first
 * calls init; without an implementation it does nothing, send methods return -1 and
 * getNetworkTicket returns null. The JceStruct sends and setRequestExternalList pass the package
 * name from NBFPluginUtils as their first argument; the raw command send does not.
 */
package com.tencent.nbf.basecore.api.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.List;
import java.util.Map;

public class NBFNetwork {
    public static final String TAG = "NBFNetwork";

    private static NBFNetworkBase mNBFNetwork;

    /**
     * Caches the instance once found; while it is missing, each call repeats the lookup and logs
     * an error.
     */
    public static boolean init() {
        if(mNBFNetwork == null) {
            String name = String.format("com.tencent.nbf.pluginframework.core.%sNBFNetworkStub", "");
            mNBFNetwork = NBFModules.getInstance().getChannelInstance(NBFNetworkBase.class, name);
            if (mNBFNetwork == null) {
                NBFLog.e(TAG, "mNBFNetwork init fail...");
                return false;
            }
        }
        return true;
    }

    public static void setRequestExternalList(Map<String, byte[]> externalList) {
        if (!init()) {
            return;
        }
        mNBFNetwork.setRequestExternalList(NBFPluginUtils.getPluginPackageName(), externalList);
    }

    public static void registerEventListener(IEventListener eventListener) {
        if (!init()) {
            return;
        }
        mNBFNetwork.registerEventListener(eventListener);
    }

    public static void unRegisterEventListener(final IEventListener eventListener) {
        if (!init()) {
            return;
        }
        mNBFNetwork.unRegisterEventListener(eventListener);
    }

    public static int sendAsyncRequest(final JceStruct request, final INBFNetworkCallback networkCallback) {
        if (!init()) {
            return -1;
        }
        return mNBFNetwork.sendAsyncRequest(NBFPluginUtils.getPluginPackageName(), request, networkCallback);
    }

    public static int sendAsyncRequest(final JceStruct request, final INBFNetworkCallback networkCallback, final Map<String, byte[]> headerExternalList) {
        if (!init()) {
            return -1;
        }
        return mNBFNetwork.sendAsyncRequest(NBFPluginUtils.getPluginPackageName(), request, networkCallback, headerExternalList);
    }

    /**
     * Takes a command number and a byte array instead of a JceStruct, and reports through
     * INBFSendJceCmdCallback.
     */
    public static int sendAsyncRequest(final int command, final byte[] request, final INBFSendJceCmdCallback networkCallback, final Map<String, byte[]> headerExternalList) {
        if (!init()) {
            return -1;
        }
        return mNBFNetwork.sendAsyncRequest(command, request, networkCallback, headerExternalList);
    }

    /**
     * Passes the whole list to one implementation call with a single callback.
     */
    public static int sendAsyncRequest(final List<JceStruct> requests, final INBFNetworkCallback networkCallback) {
        if (!init()) {
            return -1;
        }
        return mNBFNetwork.sendAsyncRequest(NBFPluginUtils.getPluginPackageName(), requests, networkCallback);
    }

    public static void clearNetworkTicket() {
        if (!init()) {
            return;
        }
        mNBFNetwork.clearNetworkTicket();
    }

    /**
     * Null can mean either that no implementation was found or that the implementation itself
     * returned null.
     */
    public static Ticket getNetworkTicket() {
        if (!init()) {
            return null;
        }
        return mNBFNetwork.getNetworkTicket();
    }
}
