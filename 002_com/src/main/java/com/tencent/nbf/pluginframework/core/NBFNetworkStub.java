/*
 * Exposes the static NggNetwork API to plugins through one process-wide instance. The request
 * methods forward to NggNetwork.sendAsyncRequest, wrap the plugin's callback in a small adapter,
 * and return NggNetwork's result. init starts NggNetwork and subscribes to its data-change events.
 * Ticket changes become events -100 and -200, which are passed to every IEventListener in
 * mObserverList. Ticket access and the external request list are handed straight to NggNetwork.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.IEventListener;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.INBFSendJceCmdCallback;
import com.tencent.nbf.basecore.api.network.NBFNetworkBase;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.BusiContext;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NBFNetworkStub extends NBFNetworkBase {

    private static final String TAG = "NBFNetworkStub";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NBFNetworkStub instance = null;

    /**
     * 单例模式，保证整个进程只有一份实例
     *
     * @return
     */
    public static NBFNetworkStub getInstance() {
        if (instance == null) {
            synchronized (NBFNetworkStub.class) {
                if (instance == null) {
                    instance = new NBFNetworkStub();
                }
            }
        }
        Logger2.logDebug("NBFNetworkStub getInstance return");
        return instance;
    }

    // 数据变化事件观察者列表
    private List<IEventListener> mObserverList;

    private NBFNetworkStub() {
        Logger2.logDebug("NBFNetworkStub init invoked");
        mObserverList = new CopyOnWriteArrayList<IEventListener>();
    }

    /**
     * Listeners receive ticket events only after this has run, since the change listener is
     * registered here.
     */
    public void init(Context ctx, NetWorkInitParam param, Class activity) {
        Logger2.logDebug("init start");
        NggNetwork.init(ctx, param, activity);
        NggNetwork.registerDataChangeListener(new NetworkChangeListener() {
            @Override
            public void onTicketChange(byte by, JceStruct jceStruct) {
                Logger2.logInfo("IDataChangeCallback.onTicketChange invoked, type = " + by);
                // Ticket change type 0 becomes event -100 and type 2 becomes event -200; any other
                // type, including 1, is not forwarded.
                if (by == 0) {
                    notifyObservers(-100,
                            jceStruct);
                } else if (by == 2) {
                    notifyObservers(-200,
                            jceStruct);
                }
            }

            @Override
            public void onBusiContextChanged(BusiContext busiContext) {
            }

            // Only logs the new device id; no event goes to the listeners.
            public void onDeviceIdChange(String s) {
                Logger2.logInfo("IDataChangeCallback.onDeviceIdChange invoked, deviceId = " + s);
            }
        });
    }

    /**
     * 注册数据变化事件监听者
     *
     * @param listener
     */
    @Override
    public void registerEventListener(IEventListener listener) {
        NBFLog.d(TAG, "invoke listener = " + listener);
        if (listener == null) {
            return;
        }

        // Duplicates are not checked, so a listener added twice receives each event twice.
        mObserverList.add(listener);
    }

    /**
     * 解注册数据变化事件监听者
     *
     * @param listener
     */
    @Override
    public void unRegisterEventListener(IEventListener listener) {
        if (listener == null) {
            return;
        }

        // Removes only the first matching entry. The break stops the loop after that first
        // match.
        for (IEventListener iEventListener : mObserverList) {
            // Matching is by reference identity.
            if (iEventListener == listener) {
                mObserverList.remove(listener);
                break;
            }
        }
    }

    /**
     * 通知所有监听者
     *
     * @param event 分发的事件
     * @param data  分发的数据
     */
    private void notifyObservers(int event, JceStruct data) {
        Logger2.logInfo("IDataChangeCallback.notifyObservers invoked, size = " + mObserverList.size());
        // Listeners are called in registration order, one after another, on the thread that
        // reported the change.
        for (IEventListener listener : mObserverList) {
            if (listener != null) {
                Logger2.logInfo("invoke");
                listener.onReceiveEvent(event, data);
            } else {
                Logger2.logError("weakReference.get is null");
            }
        }
    }

    /**
     * Fires event -100 with null data, so listeners receive a null struct here.
     */
    public void test() {
        notifyObservers(-100, null);
    }

    /**
     * 设置外发包
     *
     * @param pluginPkgName
     * @param jceStructMap
     */
    @Override
    public void setRequestExternalList(String pluginPkgName, Map<String, byte[]> jceStructMap) {
        NBFLog.d(TAG, pluginPkgName + " setExternalList......");
        // The map goes to NggNetwork without being tied to pluginPkgName, which appears only in
        // the log.
        NggNetwork.setExternalList(jceStructMap);
    }

    /**
     * 发送标准请求接口
     *
     * @param pluginPkgName
     * @param structRequest
     * @param callback
     * @return
     */
    @Override
    public int sendAsyncRequest(String pluginPkgName, JceStruct structRequest, INBFNetworkCallback callback) {
        NBFLog.d(TAG, pluginPkgName + " sendAsyncRequest......");
        return NggNetwork.sendAsyncRequest(structRequest, new NBFSendRequestCallback(callback));
    }

    /**
     * 发送标准请求接口，单个请求的外发列表
     *
     * @param pluginPkgName
     * @param structRequest
     * @param callback
     * @param byteMap
     * @return
     */
    @Override
    public int sendAsyncRequest(String pluginPkgName, JceStruct structRequest, INBFNetworkCallback callback, Map<String, byte[]> byteMap) {
        NBFLog.d(TAG, pluginPkgName + " sendAsyncRequest......");
        // byteMap is passed with this single request only, unlike the list given to
        // setRequestExternalList.
        return NggNetwork.sendAsyncRequest(structRequest, new NBFSendRequestCallback(callback), byteMap);
    }

    /**
     * Does the same as the single-request overload, but takes no package name and writes no log
     * line.
     */
    public int sendAsyncRequest(JceStruct request, INBFNetworkCallback cb) {
        return NggNetwork.sendAsyncRequest(request, new NBFSendRequestCallback(cb));
    }

    /**
     * 发送批量标准请求接口
     *
     * @param pluginPkgName
     * @param requests
     * @param callback
     * @return
     */
    @Override
    public int sendAsyncRequest(String pluginPkgName, List<JceStruct> requests, INBFNetworkCallback callback) {
        NBFLog.d(TAG, pluginPkgName + " sendAsyncRequests......");
        return NggNetwork.sendAsyncRequest(requests, new NBFSendRequestCallback(callback));
    }

    /**
     * 发送JCE类型命令接口
     *
     * @param cmdType
     * @param data
     * @param callback
     * @param byteMap
     * @return
     */
    @Override
    public int sendAsyncRequest(int cmdType, byte[] data, INBFSendJceCmdCallback callback, Map<String, byte[]> byteMap) {
        // Sends raw bytes as command cmdType; the adapter passes the NGGSingleCmdResponse results
        // back unchanged.
        return NggNetwork.sendAsyncRequest(cmdType, data, new NBFSendJceCmdCallback(callback), byteMap);
    }

    /**
     * 清除ticket
     */
    @Override
    public void clearNetworkTicket() {
        NBFLog.d(TAG, "clearNetworkTicket invoked...");
        NggNetwork.clearTicket();
    }

    /**
     * 获取ticket
     */
    @Override
    public Ticket getNetworkTicket() {
        NBFLog.d(TAG, "getNetWorkTicket invoked...");
        return NggNetwork.getTicket();
    }

    /**
     * Adapts NggNetwork's RequestListener to the plugin's INBFNetworkCallback, passing seq and the
     * request/response pairs through unchanged; with a null callback, results are only logged.
     */
    static class NBFSendRequestCallback implements RequestListener {
        INBFNetworkCallback mCallback = null;

        NBFSendRequestCallback(INBFNetworkCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d(TAG, "onRequestSuccess seq is: " + seq);

            if (mCallback != null) {
                mCallback.onRequestSuccess(seq, list);
            }
        }

        @Override
        public void onRequestFailed(int seq, int errCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d(TAG, "onRequestFailed seq is: " + seq + " errorCode is: " + errCode);

            if (mCallback != null) {
                mCallback.onRequestFailed(seq, errCode, list);
            }
        }
    }

    /**
     * Adapts SingleCmdCallback to INBFSendJceCmdCallback, forwarding seq, errCode and the response
     * list as they arrive; with a null callback, the result is only logged.
     */
    static class NBFSendJceCmdCallback implements SingleCmdCallback {
        INBFSendJceCmdCallback mCallback = null;

        NBFSendJceCmdCallback(INBFSendJceCmdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onRequestFinish(int seq, int errCode, List<NGGSingleCmdResponse> respList) {

            NBFLog.d(TAG, "onRequestFinish seq is: " + seq + " errorCode is: " + errCode);

            if (mCallback != null) {
                mCallback.onRequestFinish(seq, errCode, respList);
            }
        }
    }
}
