/*
 * Adapts LanNetwork to NBFLanNetworkBase as a lazily created singleton. Its start, stop and send
 * methods forward directly to LanNetwork. init registers the stub as LanNetwork's NetworkCallback,
 * so incoming requests, responses and state changes arrive through the onReceive* and
 * onNetworkStateChange methods. Those fan out to every listener still registered. Listeners are
 * held in a list of weak references that is guarded by the instance lock. Notifications iterate
 * over a copy taken under that lock, so listeners can register or unregister during a callback.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.nearbycomm.ILanNetworkCallback;
import com.tencent.nbf.basecore.api.nearbycomm.NBFLanNetworkBase;
import com.tencent.ngg.api.lan.LanNetwork;
import com.tencent.ngg.api.lan.NetworkCallback;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NBFLanNetworkStub extends NBFLanNetworkBase implements NetworkCallback {

    private static volatile NBFLanNetworkStub sInstance = null;
    /**
     * Holds listeners weakly, so registering does not keep a listener alive. Entries whose
     * referent is collected stay in the list until a later registerNetworkCallback purges them.
     */
    private ArrayList<WeakReference<ILanNetworkCallback>> mWeakCallbacks = new ArrayList<WeakReference<ILanNetworkCallback>>();
    /**
     * The garbage collector puts each WeakReference created with this queue on it once its
     * listener has been collected.
     */
    private ReferenceQueue<ILanNetworkCallback> mWeakQueue = new ReferenceQueue<ILanNetworkCallback>();

    private NBFLanNetworkStub() {
    }

    public static NBFLanNetworkStub getInstance() {
        if (sInstance == null) {
            synchronized (NBFLanNetworkStub.class) {
                if (sInstance == null) {
                    sInstance = new NBFLanNetworkStub();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        LanNetwork.init(AppContextHolder.getAppContext());
        // Until this runs, LanNetwork has no callback pointing at this stub, so registered
        // listeners receive nothing.
        LanNetwork.setCallback(this);
    }

    @Override
    public void startServer(Context context, String span) {
        LanNetwork.startServer(context, span);
    }

    @Override
    public void startClient(Context context, String account) {
        LanNetwork.startClient(context, account);
    }

    @Override
    public int sendRequest(JceStruct jce) {
        return LanNetwork.sendRequest(jce);
    }

    @Override
    public int sendRequest(int cmd, JceStruct jce) {
        return LanNetwork.sendRequest(cmd, jce);
    }

    @Override
    public int sendResponse(int cmd, int requestType, JceStruct jce) {
        return LanNetwork.sendResponse(cmd, requestType, jce);
    }

    @Override
    public boolean isAvailable() {
        return LanNetwork.isAvailable();
    }

    @Override
    public void stopServer() {
        LanNetwork.stopServer();
    }

    @Override
    public void stopClient() {
        LanNetwork.stopClient();
    }

    @Override
    public synchronized void registerNetworkCallback(ILanNetworkCallback callback) {
        Reference<? extends ILanNetworkCallback> ref;
        // Removes every collected entry first. The list's remove works here because WeakReference
        // uses identity equality and the queued object is the same one stored in the list.
        while((ref = mWeakQueue.poll())!= null){
            mWeakCallbacks.remove(ref);
        }

        // Compares by identity, so registering the same listener twice keeps one entry; a
        // different object that is equal by equals is still added.
        for(WeakReference<ILanNetworkCallback> weakReference : mWeakCallbacks) {
            ILanNetworkCallback mayTheSame = weakReference.get();
            if(mayTheSame != null && callback == mayTheSame){
                return;
            }
        }

        WeakReference<ILanNetworkCallback> weakReference = new WeakReference<ILanNetworkCallback>(callback, mWeakQueue);
        mWeakCallbacks.add(weakReference);
    }

    @Override
    public synchronized void unRegisterNetworkCallback(ILanNetworkCallback callback) {
        // Removes only the first identity match. Returning right after the remove ends the
        // for-each loop before the changed list is iterated again.
        for(WeakReference<ILanNetworkCallback> weakReference : mWeakCallbacks) {
            ILanNetworkCallback target = weakReference.get();
            if(target != null && callback == target) {
                mWeakCallbacks.remove(weakReference);
                return;
            }
        }
    }

    /**
     * Copies the list under the lock, so the notify methods can iterate and call listeners without
     * holding it.
     */
    private synchronized ArrayList<WeakReference<ILanNetworkCallback>> snapshotCallbacks() {
        return new ArrayList<WeakReference<ILanNetworkCallback>>(mWeakCallbacks);
    }

    private void notifyReceivedResponse(int type, int reqType, JceStruct request, JceStruct response) {
        for(WeakReference<ILanNetworkCallback> weakReference : snapshotCallbacks()) {
            ILanNetworkCallback target = weakReference.get();
            if(target != null) {
                target.onReceiveResponse(type, reqType, request, response);
            }
        }
    }

    private void notifyReceivedRequest(int span, int account, JceStruct jceStruct) {
        for(WeakReference<ILanNetworkCallback> weakReference : snapshotCallbacks()) {
            ILanNetworkCallback target = weakReference.get();
            if(target != null) {
                target.onReceiveRequest(span, account, jceStruct);
            }
        }
    }

    private void notifyNetworkStateChange(boolean available) {
        for(WeakReference<ILanNetworkCallback> weakReference : snapshotCallbacks()) {
            ILanNetworkCallback target = weakReference.get();
            if(target != null) {
                target.onNetworkStateChange(available);
            }
        }
    }

    @Override
    public void onReceiveRequest(int type, int seq, JceStruct jce) {
        // The arguments are passed in order, so type arrives as span and seq arrives as account.
        notifyReceivedRequest(type, seq, jce);
    }

    @Override
    public void onReceiveResponse(int type, int seq, JceStruct request, JceStruct response) {
        // type and seq arrive as type and reqType respectively.
        notifyReceivedResponse(type, seq, request, response);
    }

    @Override
    public void onNetworkStateChange(boolean state) {
        notifyNetworkStateChange(state);
    }
}
