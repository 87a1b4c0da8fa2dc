/*
 * Gives app code one static entry point to a push service that lives in another process, looked up
 * by the name "network_push" through ServiceManagerClient. init must run first: it turns the
 * binder into a NetworkPush interface, initializes the remote side, re-registers every remembered
 * callback, and links to the binder's death so the same sequence runs again one second after the
 * service process dies. If the binder is missing or a remote call fails, init retries every two
 * seconds. Every other public method goes through isServiceAvailable and reports an unusable
 * service as -1, null or no action.
 */
package com.tencent.ngg.api.networkpush;

import android.os.IBinder;
import android.os.RemoteException;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NggNetworkPush {
    public static final String TAG = "g";
    /**
     * Null until init gets a non-null interface, and set back to null when the remote init or
     * re-registration throws. Every public call checks it before use.
     */
    private static NetworkPush pushService;
    /**
     * Callbacks are held through weak references, so this list never keeps one alive. The
     * copy-on-write list lets reRegisterCallbacks iterate while other threads add entries. Entries
     * are never removed, so registering the same callback twice stores it twice.
     */
    private static CopyOnWriteArrayList<WeakReference<PushCallback>> pushCallbacks = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<WeakReference<PushDataChangeCallback>> dataChangeCallbacks = new CopyOnWriteArrayList<>();
    /**
     * True while a two-second retry is pending. retryInit uses it so that at most one retry is
     * queued at a time.
     */
    private static boolean retryScheduled;

    /**
     * Logs an error telling the caller to call init first when no service is bound, then reports
     * whether one is.
     */
    public static boolean isServiceAvailable() {
        if (pushService == null) {
            Logger2.logError("--------------------------------------------\n"
                    + "please initialize with \n"
                    + "NggNetworkPush.init(xxx);\n"
                    + "first!"
                    + "--------------------------------------------\n");
        }
        return pushService != null;
    }

    /**
     * 初始化：获取推送服务并重新注册已有回调，服务进程死亡后会自动重新初始化
     */
    public static void init(final NetWorkInitParam param, final PushStateCallback stateCallback) {
        final IBinder iBinder = ServiceManagerClient.getService("network_push");
        pushService = NetworkPush.Stub.asInterface(iBinder);
        if (pushService != null) {
            try {

                // The order matters: the remote init runs first, then callbacks registered before
                // a restart are handed to the new service instance, and only then is the death
                // link set. A RemoteException from any of these steps goes to the catch below.
                pushService.init(param, stateCallback);
                reRegisterCallbacks();
                // The recipient captures the original param and stateCallback. One second after
                // the death it reruns the full init, which also re-registers callbacks. This path
                // does not check retryScheduled.
                iBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Logger2.logErrorTagged(TAG, "Service Provider process died! get binder object");
                        ThreadPool.getInstance().executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                init(param, stateCallback);
                            }
                        }, 1000L);
                    }
                }, 0);

            } catch (RemoteException e) {
                e.printStackTrace();
                // Cleared so that callers get -1 or null until a later retry succeeds.
                pushService = null;
                retryInit(param, stateCallback);
            }
        } else {
            Logger2.logErrorTagged(TAG, "Service manger get binder is null   retry get " + "2s later");
            retryInit(param, stateCallback);
        }

    }

    /**
     * Only one 2 s retry can be pending at a time, so repeated init calls while the binder is null
     * or its first call fails do not queue more retries.
     */
    private static void retryInit(final NetWorkInitParam param, final PushStateCallback stateCallback) {
        if (retryScheduled) {
            return;
        }
        retryScheduled = true;
        ThreadPool.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before calling init, so a new failure inside init can schedule the next
                // retry. Retries go on every two seconds until init succeeds.
                retryScheduled = false;
                init(param, stateCallback);
            }
        }, 2000L);
    }

    /**
     * Replays both lists against the current pushService and passes each weak referent as it
     * stands. The first RemoteException stops the loop and goes up to init, which then schedules a
     * retry.
     */
    private static void reRegisterCallbacks() throws RemoteException {
        Logger2.logErrorTagged(TAG, "process dead    start   registerDeadCallback >>> ");
        for (WeakReference<PushCallback> ref : pushCallbacks) {
            pushService.registerPushCallback(ref.get());
        }

        for (WeakReference<PushDataChangeCallback> ref : dataChangeCallbacks) {
            pushService.registerDataChangeCallback(ref.get());
        }
    }


    /**
     * 给业务服务器发送异步请求
     *
     * @return 服务未初始化或调用失败时返回-1
     */

    public static int sendBizRequest(JceStruct request, BizResponseCallback callback,
                                     boolean forbidQueue) {
        if (isServiceAvailable()) {
            try {
                // The remote call's return value is handed back as is. forbidQueue goes over the
                // wire as byte 1 or 0.
                return pushService.sendAsyncBizRequest(JceStructWrappers.wrap(request), callback,
                        (byte) (forbidQueue ? 1 : 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 发送单个异步请求，响应通过callback的onRequestFinish回调
     *
     * @param cmdId    请求的命令字
     * @return 服务未初始化或发送失败时返回-1
     */
    public static int sendRequest(int cmdId, JceStruct request, SendPushCmdJceCallback callback, boolean forbidQueue) {

        // Wraps the single command id and request in one-element lists and sends them as request
        // type 2 with the caller's callback.
        List<Integer> cmdIds = new ArrayList<>();
        cmdIds.add(cmdId);
        List<JceStruct> requests = new ArrayList<>();
        requests.add(request);
        return sendRequestBatch(2, cmdIds, requests, callback, forbidQueue);
    }

    /**
     * 发送请求，不需要回调
     *
     * @return 服务未初始化或发送失败时返回-1
     */
    public static int sendRequestNoCallback(int cmdId, JceStruct request) {
        // Same wrapping as sendRequest, but sent as request type 3 with no callback and queueing
        // allowed.
        List<Integer> list = new ArrayList<>();
        list.add(cmdId);
        List<JceStruct> pkgs = new ArrayList<>();
        pkgs.add(request);
        return sendRequestBatch(3, list, pkgs, null, false);
    }

    public static int sendRequestBatch(int requestType, List<Integer> transIds,
                                       List<JceStruct> reqsList, SendPushCmdJceCallback callback,
                                       boolean forbiddenQueue) {
        // Stays null when transIds is null or empty, as in sendHeartbeat. Otherwise it is an
        // unboxed copy, for example [7, 9] becomes int[]{7, 9}.
        int[] _transIds = null;

        if (isServiceAvailable()) {
            if (transIds != null && transIds.size() > 0) {
                _transIds = new int[transIds.size()];
                for (int i = 0; i < transIds.size(); i++) {
                    _transIds[i] = transIds.get(i);
                }
            }

            try {
                return pushService.sendAsyncRequest(requestType, _transIds,
                        JceStructWrappers.toWrappers(reqsList), callback,
                        (byte) (forbiddenQueue ? 1 : 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Makes a synchronous call and returns the remote response. It returns null when no service is
     * bound or the call throws.
     */
    public static ProtocolResponse sendSyncRequest(JceStruct request) {
        if (isServiceAvailable()) {
            try {
                return pushService.sendSyncBizRequest(JceStructWrappers.wrap(request));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When no service is bound, only the isServiceAvailable log is written and the account is not
     * passed on.
     */
    public static void setUserAccount(String userId) {
        if (isServiceAvailable()) {
            try {
                pushService.setUserAccount(userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }


    public static void sendHeartbeat() {
        // Request type 1 with no ids, payloads or callback.
        sendRequestBatch(1, null, null, null, false);
    }


    /**
     * 注册推送回调，服务重新初始化时会重新注册
     */
    public static void registerPushCallback(PushCallback pushCallback) {
        // The callback is stored for later re-registration only after the remote side accepts it.
        // A callback registered before init succeeds is neither sent nor remembered.
        if (isServiceAvailable()) {
            try {
                pushService.registerPushCallback(pushCallback);
                pushCallbacks.add(new WeakReference<>(pushCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 注册业务数据变更回调，服务重新初始化时会重新注册
     */
    public static void registerDataChangeCallback(PushDataChangeCallback dataChangeCallback) {
        // Same rule as registerPushCallback: the weak reference is stored only after a successful
        // remote registration.
        if (isServiceAvailable()) {
            try {
                pushService.registerDataChangeCallback(dataChangeCallback);
                dataChangeCallbacks.add(new WeakReference<>(dataChangeCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

}
