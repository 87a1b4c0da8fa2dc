/*
 * Routes link URIs to receivers chosen by the URI's host, and acts as a process-wide singleton.
 * Receivers are registered under module names, either directly or under every host a receiver
 * reports. Forward parses the URI, looks up its host and hands the original string and extras to
 * that receiver's onLink.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.link.LinkBase;
import com.tencent.nbf.basecore.link.LinkReceiver;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkStub implements LinkBase {
    private static String TAG = "LinkStub";
    private static volatile LinkStub instance;

    private ReferenceQueue<LinkReceiver> mRfcQueue = new ReferenceQueue<>();
    /**
     * Holds one receiver per module name; the name is matched exactly against a URI host.
     */
    private Map<String, LinkReceiver> mLinkReceiver = new HashMap<>();

    public static LinkStub getInstance() {
        if (instance == null) {
            synchronized (LinkStub.class) {
                if (instance == null) {
                    instance = new LinkStub();
                }
            }
        }
        return instance;
    }

    private LinkStub() {
    }

    @Override
    public boolean registerLinkReceiver(String moduleName, LinkReceiver receiver) {
        if (moduleName == null || receiver == null) {
            return false;
        }
        // The first receiver registered under a name stays; a later one for the same name is
        // ignored but is still reported as success.
        if (mLinkReceiver.containsKey(moduleName)) {
            LinkReceiver ref = mLinkReceiver.get(moduleName);
            if (ref != null) {
                return true;
            }
        }
        mLinkReceiver.put(moduleName, receiver);
        return true;
    }

    @Override
    public boolean unRegisterLinkReceiver(String moduleName, LinkReceiver receiver) {
        if (moduleName == null || receiver == null) {
            return false;
        }
        // Removes the entry by name alone, whatever receiver is passed, and reports success even
        // when nothing was registered.
        if (!mLinkReceiver.containsKey(moduleName)) {
            return true;
        }
        mLinkReceiver.remove(moduleName);
        return true;
    }

    @Override
    public boolean forward(Context context, String uri, Bundle extras) {
        NBFLog.d(TAG, "forward...");
        if (uri == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri Uri = android.net.Uri.parse(uri);
        String moduleName = Uri.getHost();
        NBFLog.d(TAG, "forward...moduleName:" + moduleName);
        if (moduleName != null && mLinkReceiver.containsKey(moduleName)) {
            LinkReceiver receiver = mLinkReceiver.get(moduleName);
            NBFLog.d(TAG, "forward...---- receiver is null : " + (receiver == null));
            if (receiver != null) {
                NBFLog.d(TAG, "forward...22");
                receiver.onLink(context, uri, extras);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean innerForward(Context context, String uri, Bundle extras) {
        // Inner forwarding takes exactly the same host lookup as forward.
        return forward(context, uri, extras);
    }

    public void registerLinkReceiver(LinkReceiver linkServer) {
        NBFLog.d(TAG, "registerLinkReceiver... ");
        if (linkServer == null) {
            return;
        }
        List<String> hostList = linkServer.getLinkHost();
        NBFLog.d(TAG, "registerLinkReceiver...hosts : " + hostList);
        if (hostList == null) {
            return;
        }
        // Each reported host is registered on its own, so a host already claimed by another
        // receiver keeps that receiver.
        for (String host : hostList) {
            NBFLog.d(TAG, "add host : " + host);
            this.registerLinkReceiver(host, linkServer);
        }
    }
}
