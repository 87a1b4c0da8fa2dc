/*
 * Routes push traffic between the MultiPushManager push layer and plugin callbacks, and sends
 * plugin requests out through it. init hands the single PushStubCallback to MultiPushManager. Each
 * incoming server push item is decoded into a PushNotifyDetail or a WSPushMsgReq and passed to
 * consumeMsg. consumeMsg maps the numeric push type to a range key, looks up the plugin package
 * that NBFPluginPushConfig stores for that key, and calls that package's INBFNetworkPushCallback.
 * Items that arrive before NBFPluginManager reports loaded wait in mMsg until the no-argument
 * consumeMsg replays them. A plugin has to register with registerPushCallback(cmdType, pkg, cb)
 * before its pushes can be routed, because that call fills both the package map and the config.
 */
package com.tencent.nbf.pluginframework.core;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.halley.downloader.Downloader;
import com.tencent.nbf.basecore.IPushConstant;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCmdCallback;
import com.tencent.nbf.basecore.api.networkpush.INBFProtocolCallback;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPushBase;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.multipush.MultiPushManager;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.pluginframework.plugin.NBFPluginPushConfig;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.NetworkPush;
import com.tencent.ngg.api.networkpush.NggNetworkPush;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NBFNetworkPushStub extends NBFNetworkPushBase implements IPushConstant {

    private static final String NOTIFY_PUSH_KEY = "androidUri";
    private static final String TAG = "NBFNetworkPushStub";
    /**
     * Values of ServerPushMsgItem.msgType: 0 means content holds encoded WSPushMsgReq bytes, and 1
     * means notifyContent holds a PushNotifyDetail.
     */
    public static final int _E_PUSH_MSGTYPE_MESSAGE = 0;
    public static final int _E_PUSH_MSGTYPE_NOTIFY = 1;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NBFNetworkPushStub instance = null;

    /**
     * Maps a plugin package name to its push callback; consumeMsg reaches an entry only through
     * the package name that NBFPluginPushConfig stores for a push-type range.
     */
    private HashMap<String, INBFNetworkPushCallback> mPushCallbackMap = new HashMap<>();
    /**
     * Keyed by push type; onReceivePushCmd reads only the entry stored under 20000.
     */
    private SparseArray<INBFNetworkPushCmdCallback> mPushCmdCallbackMap = new SparseArray<>();
    /**
     * Push items received before plugins were loaded, kept in arrival order until consumeMsg()
     * replays them.
     */
    private ArrayList<ServerPushMsgItem> mMsg = new ArrayList<>();
    /**
     * The one callback given to MultiPushManager; consumeMsg() reuses it to replay buffered items
     * through the same path.
     */
    private PushStubCallback mPushCb = new PushStubCallback();
    /**
     * Set on the first init call; any later call returns without initialising MultiPushManager
     * again or replacing its callback.
     */
    private boolean hasInit = false;

    /**
     * 单例模式，保证整个进程只有一份实例
     *
     * @return
     */
    public static NBFNetworkPushStub getInstance() {
        if (instance == null) {
            // The second null check under the class lock keeps two threads that both saw null from
            // each creating an instance.
            synchronized (NBFNetworkPushStub.class) {
                if (instance == null) {
                    instance = new NBFNetworkPushStub();
                }
            }
        }
        NBFLog.d(TAG, "NBFNetworkPushStub getInstance return");
        return instance;
    }

    private NBFNetworkPushStub() {
        NBFLog.d(TAG, "NBFNetworkStub init invoked");
    }

    public void init(Context ctx, NetWorkInitParam param, Downloader downloader) {
        if (hasInit) {
            return;
        }

        hasInit = true;
        NBFLog.d(TAG, "init start");
        MultiPushManager.getInstance().init(ctx, param, downloader);
        MultiPushManager.getInstance().setCallback(mPushCb);
    }

    /**
     * Receives pushed messages and pushed commands from MultiPushManager and turns the wrapped Jce
     * structs into the types that plugin callbacks take.
     */
    public class PushStubCallback extends PushCallback.PushCallbackStub {

        public PushStubCallback() {
        }

        @Override
        public void onReceivePushMsg(List<JceStructWrapper> list) {
            // 收到透传server消息的回调，用户可以解析业务数据，用户登录态等相关数据
            if (list == null || list.size() <= 0) {
                return;
            }

            NBFLog.d(TAG, "NGGNetworkPush.onReceivePushMsg   msg = " + list.size());

            for (JceStructWrapper wrapper : list) {
                // A null wrapper ends the whole loop, not just this item, so any items after it in
                // the list are not handled.
                if (wrapper == null) {
                    return;
                }

                // Each wrapper is expected to hold a ServerPushMsgItem; any other struct type
                // fails this cast.
                ServerPushMsgItem item = (ServerPushMsgItem) wrapper.getStruct();

                // While plugins are not loaded, the raw item is buffered without being decoded or
                // routed; the check is made again for every item.
                if (!NBFPluginManager.getInstance().isLoaded()) {
                    mMsg.add(item);
                    continue;
                }

                // An item whose msgType is neither 0 nor 1 falls through both branches and is
                // ignored.
                if (item.msgType == _E_PUSH_MSGTYPE_NOTIFY) {
                    NBFLog.d(TAG, "NGGNetworkPush.onReceivePushMsg notify get");
                    if (item.notifyContent != null) {
                        consumeMsg(item.notifyContent);
                    }
                } else if (item.msgType == _E_PUSH_MSGTYPE_MESSAGE) {
                    // The content bytes are decoded into a WSPushMsgReq, and its pushType then
                    // selects the receiving plugin.
                    WSPushMsgReq req = (WSPushMsgReq) JceUtils.bytes2JceObj(item.content, WSPushMsgReq.class);
                    NBFLog.d(TAG, "receive push msg : plugin " +
                            "is load " + NBFPluginManager.getInstance().isLoaded());
                    consumeMsg(req);
                }
            }
        }

        @Override
        public void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> list) {
            NBFLog.d(TAG, "NGGNetworkPush.onReceivePushCmd   seq = " + seq + ", errorCode = " + errorCode);
            //收到server命令(非透传)消息回调，收到后发起回包用户可以根据响应码等数据判断是否需要回包
            INBFNetworkPushCmdCallback callback = mPushCmdCallbackMap.get(20000);
            if (callback != null) {
                // A null list reaches the callback as null rather than as an empty list.
                ArrayList<NGGSingleCmdResponse> items = null;
                if (list != null) {
                    items = new ArrayList<>();
                    for (JceStructWrapper wrapper : list) {
                        items.add((NGGSingleCmdResponse) wrapper.getStruct());
                    }
                }
                callback.onReceiveCmd(seq, errorCode, items);
            }
        }
    }

    /**
     * Routes a notification by the integer in its activityParam entry PUSH_TYPE. For example,
     * "10150" parses to 10150, which lies in [10100, 10200), so the package stored in
     * NBFPluginPushConfig under "10100" is looked up and its callback receives onReceiveNotify. An
     * empty PUSH_TYPE returns at once.
     */
    public void consumeMsg(PushNotifyDetail notify) {
        String pluginKey = null;
        String pushType;
        int type;
        if (notify != null) {
            pushType = notify.activityParam.get("PUSH_TYPE");
            if (TextUtils.isEmpty(pushType)) {
                return;
            }
            NBFLog.d(TAG, "NGGNetworkPush.notifyData type = " + pushType);
            try {
                // A non-numeric PUSH_TYPE becomes -1, which matches no range, so the method ends
                // at the empty-key check below.
                type = Integer.parseInt(pushType);
            } catch (Exception e) {
                type = -1;
                NBFLog.e(TAG, e.getMessage());
                NBFLog.e(TAG, "push  type  is  error = " + e.getMessage());
            }
            // Only types from 10000 to 10299 map to a key, in three blocks of 100, each keyed by
            // its lower bound; any other type leaves pluginKey null.
            if (type >= 10000 && type < 10100) {
                pluginKey = NBFPluginPushConfig.get(String.valueOf(10000));
            } else if (type >= 10100 && type < 10200) {
                pluginKey = NBFPluginPushConfig.get(String.valueOf(10100));
            } else if (type >= 10200 && type < 10300) {
                pluginKey = NBFPluginPushConfig.get(String.valueOf(10200));

            }
            // Also reached when a range has no package recorded in NBFPluginPushConfig.
            if (TextUtils.isEmpty(pluginKey)) {
                NBFLog.e(TAG, "get push call key is null");
                return;
            }
            // The config entry can name a package that has no callback in the map, for example
            // after unregisterPushCallback; the push is then only logged.
            INBFNetworkPushCallback callback = mPushCallbackMap.get(pluginKey);
            if (callback == null) {
                NBFLog.e(TAG, "push receiver is null");
                return;
            }
            callback.onReceiveNotify(notify);
        }
    }

    /**
     * Uses the same range routing as the notification overload, but reads WSPushMsgReq.pushType
     * directly with no parsing. For example, pushType 10005 uses config key "10000", and that
     * package's callback receives onReceiveMsg.
     */
    public void consumeMsg(WSPushMsgReq msgEntity) {
        String key = null;
        if (msgEntity != null) {
            NBFLog.d(TAG, "NGGNetworkPush.onReceivePushMsg   type = " + msgEntity.pushType);
            if (msgEntity.pushType >= 10000 && msgEntity.pushType < 10100) {
                key = NBFPluginPushConfig.get(String.valueOf(10000));

            } else if (msgEntity.pushType >= 10100 && msgEntity.pushType < 10200) {
                key = NBFPluginPushConfig.get(String.valueOf(10100));
            } else if (msgEntity.pushType >= 10200 && msgEntity.pushType < 10300) {
                key = NBFPluginPushConfig.get(String.valueOf(10200));
            }
            if (TextUtils.isEmpty(key)) {
                NBFLog.e(TAG, "get push call key is null");
                return;
            }
            INBFNetworkPushCallback callback = mPushCallbackMap.get(key);
            if (callback == null) {
                NBFLog.e(TAG, "push receiver is null");
                return;
            }
            callback.onReceiveMsg(msgEntity);
        } else {
            NBFLog.e(TAG, "wSPushMsgReq is null");
        }
    }

    /**
     * Replays the items buffered in mMsg through mPushCb.onReceivePushMsg, then empties the
     * buffer. That callback checks NBFPluginManager.isLoaded for every item, so the items are
     * delivered only when this runs after loading has finished.
     */
    public void consumeMsg() {
        if (mMsg.size() > 0) {
            NBFLog.d(TAG, "consume all msg");
            mPushCb.onReceivePushMsg(JceStructWrappers.toWrappers(mMsg));
            mMsg.clear();
        }
    }

    /**
     * Sends a business request through MultiPushManager and returns its result. Only onSuccess is
     * overridden here, so only success responses reach the plugin callback, and with a null
     * callback they are ignored.
     */
    @Override
    public int sendAsyncBizRequest(String pkgName, JceStruct req, final INBFProtocolCallback
            callback, boolean nocrypto) {
        NBFLog.d(TAG, pkgName + " sendAsyncRequest invoked");
        return MultiPushManager.getInstance().sendRequest(req, new BizResponseCallback.BizResponseCallbackStub() {
            @Override
            public void onSuccess(int seqNo, int cmdId, byte[] body) {
                if (callback != null) {
                    callback.onSuccess(seqNo, cmdId, body);
                }
            }
        }, nocrypto);
    }

    /**
     * 发送标准请求接口
     *
     * @param pkgName
     * @param seq
     * @param req
     * @param callback
     * @param nocrypto
     * @return
     */
    public int sendAsyncRequest(String pkgName, final int seq, JceStruct req, final SingleCmdCallback
            callback, boolean nocrypto) {
        NBFLog.d(TAG, pkgName + " sendAsyncRequest invoked");
        int serialno = 0;
        // Converts the push layer's wrapped results into a list of NGGSingleCmdResponse for the
        // SingleCmdCallback; a null list is passed on as null.
        SendPushCmdJceCallback.SendPushCmdJceCallbackStub cbStub = new SendPushCmdJceCallback.SendPushCmdJceCallbackStub() {
            @Override
            public void onRequestFinish(int seqNo, int errorCode, List<JceStructWrapper> list) {
                if (callback != null) {
                    ArrayList<NGGSingleCmdResponse> items = null;
                    if (list != null) {
                        items = new ArrayList<>();
                        for (JceStructWrapper wrapper : list) {
                            items.add((NGGSingleCmdResponse) wrapper.getStruct());
                        }
                    }
                    callback.onRequestFinish(seqNo, errorCode, items);
                }
            }
        };
        // Any exception from sendCommand is logged, and the method then returns 0 instead of a
        // serial number.
        try {
            serialno = MultiPushManager.getInstance().sendCommand(seq, req, cbStub, nocrypto);
        } catch (Exception e) {
            NBFLog.e(TAG, "sendAsyncRequest ex: ", e);
        }
        return serialno;
    }

    /**
     * Sends a command without any result callback, handing seq to sendCommand unchanged; pkgName
     * is used only in the log line.
     */
    public int sendAsyncResponse(String pkgName, final int seq, JceStruct req) {
        NBFLog.d(TAG, pkgName + " sendAsyncRequest invoked");
        return MultiPushManager.getInstance().sendCommand(seq, req);
    }

    /**
     * Stores the plugin's callback under its package name and records cmdType to package in
     * NBFPluginPushConfig so that consumeMsg can route to it. An empty package or a null callback
     * is ignored. A package that is already present keeps its first callback, and the config is
     * written only on that first registration.
     */
    @Override
    public void registerPushCallback(String cmdType, String pluginPkgName, INBFNetworkPushCallback callback) {
        NBFLog.d(TAG, pluginPkgName + " registerPushCallback invoked");
        if (TextUtils.isEmpty(pluginPkgName) || callback == null) {
            return;
        }
        if (!mPushCallbackMap.containsKey(pluginPkgName)) {
            mPushCallbackMap.put(pluginPkgName, callback);
            NBFPluginPushConfig.put(cmdType, pluginPkgName);
        }
    }

    @Override
    public void unregisterPushCallback(String pluginPkgName) {
        NBFLog.d(TAG, pluginPkgName + " registerPushCallback invoked");
        if (TextUtils.isEmpty(pluginPkgName)) {
            NBFLog.d(TAG, " unregisterPushCallback error, " + "cause :  pluginPackage is null");
            return;
        }
        mPushCallbackMap.remove(pluginPkgName);
    }

    /**
     * 注册推送通知回调
     *
     * @param pushType
     * @param cb
     */
    public void registerPushCmdCallback(int pushType, INBFNetworkPushCmdCallback cb) {
        NBFLog.d(TAG, pushType + " registerPushCmdCallback invoked");
        if (cb != null) {
            mPushCmdCallbackMap.put(pushType, cb);
        }
    }

    /**
     * 解注册推送通知回调
     *
     * @param pushType
     */
    public void unRegisterPushCmdCallback(int pushType) {
        NBFLog.d(TAG, pushType + " unRegisterPushCmdCallback invoked");
        mPushCmdCallbackMap.remove(pushType);
    }

    @Override
    public void bindServerAccount(String account) {
        NBFLog.d(TAG, "bindServerAccount " + account);
        MultiPushManager.getInstance().bindAccount(account);
    }


    @Override
    public void registerVendor(Activity activity) {
        NBFLog.d(TAG, "registerVendor activity: " + activity);
        MultiPushManager.getInstance().registerActivity(activity);
    }

    @Override
    public void registerPushCallback(final INBFNetworkPushCallback callback) {
        NBFLog.d(TAG, "registerPushCallback");
        if (!NggNetworkPush.isServiceAvailable()) {
            NBFLog.d(TAG, "NggNetworkPush is init");
            NetworkPush impl = NetworkPush.Stub.
                    asInterface(ServiceManagerClient.getService("network_push"));
            if (impl != null) {
                NBFLog.d(TAG, "mNetworkPushImpl is not null");
                try {
                    impl.registerPushCallback(new PushCallback.PushCallbackStub() {
                        @Override
                        public void onReceivePushMsg(List<JceStructWrapper> requests) throws RemoteException {
                            NBFLog.d(TAG, "onReceivePushMsg");
                            if (requests != null && !requests.isEmpty()) {
                                for (JceStructWrapper jceStructWrapper : requests) {
                                    JceStruct jceStruct = jceStructWrapper.getStruct();
                                    // Only ServerPushMsgItem entries are handled, and their
                                    // content bytes are decoded into a WSPushMsgReq whatever their
                                    // msgType.
                                    if (jceStruct instanceof ServerPushMsgItem) {
                                        if (callback != null) {
                                            WSPushMsgReq req = (WSPushMsgReq) JceUtils.bytes2JceObj(((ServerPushMsgItem) jceStruct).content, WSPushMsgReq.class);
                                            callback.onReceiveMsg(req);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onReceivePushCmd(int serialno, int returnPublic, List<JceStructWrapper> requests) throws RemoteException {
                            NBFLog.d(TAG, "onReceivePushCmd");
                            if (requests != null && !requests.isEmpty()) {
                                for (JceStructWrapper jceStructWrapper : requests) {
                                    JceStruct jceStruct = jceStructWrapper.getStruct();
                                    // Notifications come in through the command path: each
                                    // PushNotifyDetail among the results goes to onReceiveNotify,
                                    // and other struct types are skipped.
                                    if (jceStruct instanceof PushNotifyDetail) {
                                        if (callback != null) {
                                            callback.onReceiveNotify((PushNotifyDetail) jceStruct);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String checkStatusLog() {
        NetworkPush impl = NetworkPush.Stub.
                asInterface(ServiceManagerClient.getService("network_push"));
        String log = "";
        if (impl != null) {
            try {
                log = impl.checkStatusLog();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return log;
    }
}
