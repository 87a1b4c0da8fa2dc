/*
 * Sends protocol requests: it packs the request body, builds an HTTP network task, stores a
 * per-request context in a concurrent map keyed by request id, and runs the task on a fixed pool
 * of eight threads. When a task finishes, its own callback copies its HTTPS flag into the context.
 * The shared callback then removes that context and passes the create time, the HTTPS flag and the
 * result to the caller's INetworkProtocolCallback. Response headers update the global client IP,
 * the cached server timestamp, area code and device id, the NAC IP data and the login ticket.
 * Cancelling only drops the context, so no caller callback fires afterwards.
 */
package com.tencent.cgcore.network.protocol;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.NetWorkServiceManager;
import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.model.ProtocolEnvironment;
import com.tencent.cgcore.network.common.model.ProtocolNetInfo;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.cgcore.network.common.nac.NACResult;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.net.HttpNetworkTask;
import com.tencent.cgcore.network.net.INetworkCallback;
import com.tencent.cgcore.network.net.NetworkTask;
import com.tencent.cgcore.network.net.access.core.NetworkClient;
import com.tencent.ngg.api.network.NetWorkTicket;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.NamedThreadFactory;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络功能实现类
 */
public class ProtocolServiceImpl implements ProtocolService {

    public static final String TAG = "ProtocolServiceImpl";

    // 最大运行线程数
    private static final int MAX_RUNNING_THREAD = 8;

    /**
     * A single callback behind every task this service creates, reached through a per-task
     * wrapper; per-request state lives in mRequetMap, keyed by request id.
     */
    private INetworkCallback netCallback;

    // 请求队列
    private ExecutorService mExecutors;

    // 请求列表
    private ConcurrentHashMap<Integer, ProtocolRequestContext> mRequetMap;



    /**
     * Each instance owns its own request map and its own pool of MAX_RUNNING_THREAD threads named
     * after protocolManager.
     */
    public ProtocolServiceImpl() {
        mRequetMap = new ConcurrentHashMap<Integer, ProtocolRequestContext>();
        mExecutors = Executors.newFixedThreadPool(MAX_RUNNING_THREAD, new NamedThreadFactory("protocolManager"));


        // 设置请求回调
        netCallback =  new INetworkCallback() {
            // One flag for all tasks; onNetWorkFinish forwards the per-request value kept in the
            // request context instead.
            public boolean isUseHttps = false;

            @Override
            public void onUpdateRspHeadData(int errorCode, NGGResponseHeader head) {
                // A null header changes nothing, including the ticket state; the finish callback
                // is delivered separately.
                if(head == null){
                    return;
                }

                // The client IP is overwritten on every header, even with an empty value, while
                // the fields below are saved only when non-zero or non-empty.
                Global.clientIP = head.clientIP;

                if (head.svrTimestamp != 0) {
                    Logger2.logInfoTagged(TAG, "onUpdateRspHeadData head.svrTimestamp =" + head.svrTimestamp);
                    JceCacheManager.getInstance().saveSvrTimestamp(head.svrTimestamp);
                }

                // Zero counts as absent, so a previously saved area code is kept.
                if (head.areacode !=0) {
                    Logger2.logInfoTagged(TAG, "onUpdateRspHeadData head.areacode =" + head.areacode);
                    JceCacheManager.getInstance().saveAreacode(head.areacode);
                }

                if (!TextUtils.isEmpty(head.deviceId)) {
                    Logger2.logInfoTagged(TAG, "onUpdateRspHeadData head.deviceId =" + head.deviceId);
                    JceCacheManager.getInstance().saveDeviceId(head.deviceId);
                }

                if (head != null && head.ipDataMap != null) {
                    Logger2.logInfoTagged(TAG, "ipDataMap size = " + head.ipDataMap.size() + ", data = " + head.ipDataMap.toString());

                    for (Map.Entry<String, ArrayList<IPData>> entry : head.ipDataMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }

                        // Each entry's IP list goes to NACManager under its key, tagged with this
                        // header's area code even when that code is 0.
                        NACManager.getInstance().updateData(entry.getKey(), entry.getValue(), head.areacode);
                    }
                }

                // 异步更新响应头缓存
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the shared ThreadPool, so it may run before or after the
                        // ticket handling below. The individual saves above have already been
                        // issued by then.
                        JceCacheManager.getInstance().updateResponseHeaderData();
                    }
                });

                String ticketType = head.ticket == null ? "null" : String.valueOf(head.ticket.type);
                Logger2.logDebug("start save head.ticket(do not save type 0)... ticketType = " + ticketType + ", errorCode = " + errorCode);

                //error code为-1这种情况下需要重新登录
                if (errorCode != -1) {
                    // For any code other than -1, only ticket types 2 and 4 are kept, and only
                    // when Global.checkTicketWithOpenid accepts them; other types, including 0,
                    // are dropped without a log.
                    Ticket ticket = head.ticket;
                    if (ticket == null) {
                        return;
                    }

                    if (ticket.type == 2 || ticket.type == 4) {


                        // The listener is told first, and then the ticket is stored through
                        // NetworkAgent for later requests.
                        if (Global.checkTicketWithOpenid(ticket)) {
                            // 回调外部
                            NetworkChangeListener callback = NetworkAgent.getInstance().getDataChangeCallback();
                            if (callback != null) {
                                callback.onTicketChange(head.ticket.type, NetWorkTicket.toJceStruct(head.ticket));
                            }
                            Logger2.logInfo("same openid ticket, head.ticket.type = " + ticket.type);
                            //票据需要保存到Global中，以便下次请求使用
                            NetworkAgent.getInstance().setTicketToGlobal(ticket);
                        } else {
                            Logger2.logDebug("different openid ticket, ignore.");
                        }


                    }
                } else {
                    // 回调外部
                    NetworkChangeListener callback = NetworkAgent.getInstance().getDataChangeCallback();
                    // Error code -1 means the ticket was rejected: the listener gets type 0 with
                    // the server message, and then the global and cached tickets are cleared
                    // whether or not a listener exists.
                    if (callback != null) {
                        Logger2.logErrorTagged(TAG, "callback ticket error, need login again! retMsg = " + head.getRetMsg());
                        callback.onTicketChange((byte) 0, head.getRetMsg());
                    } else {
                        Logger2.logWarnTagged(TAG, " NetworkAgent.getInstance().getDataChangeCallback is null");
                    }
                    Global.ticket = null;
                    JceCacheManager.getInstance().clearAuthTicket();
                }
            }

            @Override
            public void onNetWorkFinish(int taskId, int errorCode, NGGRequestBody requestBody, NGGResponseBody rspBody) {
                // Using remove rather than get makes delivery one-shot. A second finish for the
                // same id, or a finish after cancelRequest, finds null and only logs.
                ProtocolRequestContext requestContext = mRequetMap.remove(taskId);
                if (requestContext == null || requestContext.mIProtocolCallback == null) {
                    Logger2.logWarnTagged(TAG, "onNetWorkFinish requestContext == null || requestContext.mIProtocolCallback == null");
                    return;
                }

                // The create time and HTTPS flag are pushed before onProtocolRequestFinish, so the
                // caller already has them while handling the result. mNetWorkTask is set here
                // because sendRequest only stores contexts that have a task.
                requestContext.mIProtocolCallback.updateTaskCreateTime(taskId, requestContext.mNetWorkTask.getTaskCreateTime());
                requestContext.mIProtocolCallback.updateIsUseHttps(requestContext.isUseHttps);
                requestContext.mIProtocolCallback.onProtocolRequestFinish(taskId, errorCode, requestBody, rspBody);
            }

            @Override
            public void updateIsUseHttps(boolean isUseHttps) {
                this.isUseHttps = isUseHttps;
            }
        };
    }


    /**
     * 缓存信息
     */
    public class ProtocolRequestContext {
        INetworkProtocolCallback mIProtocolCallback;
        NetworkTask mNetWorkTask;
        /**
         * Written by the per-task callback just before the finish is forwarded, and false until
         * then.
         */
        boolean isUseHttps;

        // 请求列表
        List<JceStruct> requestList;
    }



    /**
     * 发送网络请求
     */
    @Override
    public int sendRequest(final int requestId, final INetworkProtocolCallback mIProtocolCallback,
                           final NetWorkServiceManager.NetWorkRequestParam requestInfo, Map<String, byte[]> extendInfo) {

        // 组包
        NGGRequestBody requestBody = ProtocolPackage.packageRequestBody(requestId, requestInfo.cmdIdList, requestInfo.requestList);
        // -102 means packaging failed; no task is made and nothing is stored.
        if (requestBody == null) {
            return -102;
        }

        // 初始化网络任务
        NetworkTask netTask = createNetworkTask(requestId, requestBody, extendInfo, requestInfo);

        // -100 means no task could be built, for example because fetching the access client threw
        // an exception.
        if (netTask == null) {
            return -100;
        }

        // 设置网络请求信息
        ProtocolRequestContext mProtocolRequestContext = new ProtocolRequestContext();


        // 缓存协议数据
        mProtocolRequestContext.mIProtocolCallback = mIProtocolCallback;
        mProtocolRequestContext.mNetWorkTask = netTask;
        mProtocolRequestContext.requestList = requestInfo.requestList;



        // 缓存请求
        mRequetMap.put(netTask.mRequestId, mProtocolRequestContext);
        // The context is put in the map before the task is submitted, so even a task that finishes
        // at once finds it. The finally block submits after the return value is computed; an
        // exception from submit would replace that return. Example: requestId 7 is stored under
        // netTask.mRequestId, that id is returned, and the task is queued on one of the 8 threads.
        try {
            return netTask.mRequestId;
        } finally {


            // Logs the milliseconds since requestInfo.startTime; for example, a start of 1000 and
            // a current time of 1040 log 40.
            Logger2.logInfoTagged("miles", "【序列号：" + netTask.mRequestId + "】提交网络任务，当前耗时:" + (System.currentTimeMillis() - requestInfo.startTime) + ". thread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
            // 提交网络请求

            mExecutors.submit(netTask);

        }
    }

    /**
     * 取消网络请求
     */
    @Override
    public void cancelRequest(int requestID) {
        // Only the context is dropped and the queued or running task keeps going. When that task
        // finishes, the lookup returns null, so the caller is never called back.
        if (mRequetMap != null) {
            mRequetMap.remove(requestID);
        }
    }


    /**
     * 创建一个请求任务
     *
     * @param taskId      任务ID
     * @param requestBody 任务网络数据
     * @return NetworkTask网络任务类
     */
    public NetworkTask createNetworkTask(int taskId, NGGRequestBody requestBody, Map<String, byte[]> extendInfo,final NetWorkServiceManager.NetWorkRequestParam requestInfo) {

        if (requestBody == null) {
            return null;
        }

        // 获取直连IP
        NACResult nacResult = NACManager.getInstance().getNacResult();
        // When NAC has an IP, the shared access client is switched to direct-IP mode before this
        // task is built. The cast requires that client to be a NetworkClient.
        if (nacResult != null && nacResult.mIpDataAddress != null) {
            Logger2.logInfoTagged(TAG, "IP地址不为空，尝试切换到IP直连模式. IP:" + nacResult.mIpDataAddress.ip + ", NacMode:" + nacResult.mMode.name());

            // 切换到直连模式
            ((NetworkClient) (NetworkAgent.getInstance().getAccessClient())).changeToHttpDirectIpEngine(nacResult.mIpDataAddress.ip, true);
        }

        // 获取URL地址
        String url = "";

        // URL precedence: the environment's mPostUrlOrIp comes first, then a URL built from the
        // request's domain name and port; with neither available, url stays empty.
        ProtocolNetInfo protocolNetInfo = ProtocolEnvironment.getInstance().getProtocolNetInfo();
        if (protocolNetInfo != null) {
            url = protocolNetInfo.mPostUrlOrIp;
        } else if (requestInfo != null && !TextUtils.isEmpty(requestInfo.domainName)) {
            Logger2.logWarn("protocolNetInfo is null");

            url = NACResult.getIpAndPortUrlByDP(requestInfo.domainName, requestInfo.domainPort);
        }
        Logger2.logDebug("url = " + url);



        // Fetching the client once inside try turns any exception into a null task, which
        // sendRequest reports as -100. The same call is repeated below for the constructor.
        try {
            NetworkAgent.getInstance().getAccessClient();
        } catch (Exception e) {
            Logger2.logThrowableTagged(TAG, "get access client ex.", e);
            return null;
        }
        // Each task gets a fresh callback from createTaskCallback, so the HTTPS flag is tracked
        // per task rather than shared.
        NetworkTask netWorkTask = new HttpNetworkTask(NetworkAgent.getInstance().getAccessClient(), url, taskId, requestBody, createTaskCallback(), extendInfo);

        if (requestInfo != null) {
            // Records the task's create time back into the caller's request parameters.
            requestInfo.createNetTaskTime = netWorkTask.getTaskCreateTime();
        }

        return netWorkTask;
    }

    /**
     * Per-task callback that keeps its own HTTPS flag and delegates to netCallback.
     */
    private INetworkCallback createTaskCallback() {
        return new INetworkCallback() {
            private boolean isUseHttps = false;

            @Override
            public void onUpdateRspHeadData(int errorCode, NGGResponseHeader head) {
                // Header handling is not per task, so it goes straight to the shared callback.
                netCallback.onUpdateRspHeadData(errorCode, head);
            }

            @Override
            public void onNetWorkFinish(int taskId, int errorCode, NGGRequestBody requestBody, NGGResponseBody rspBody) {
                // The flag must be copied before netCallback runs, because netCallback removes the
                // context from the map.
                ProtocolRequestContext requestContext = mRequetMap.get(taskId);
                if (requestContext != null) {
                    requestContext.isUseHttps = isUseHttps;
                }
                netCallback.onNetWorkFinish(taskId, errorCode, requestBody, rspBody);
            }

            @Override
            public void updateIsUseHttps(boolean isUseHttps) {
                // Holds the last value reported for this task, which onNetWorkFinish copies into
                // the request context.
                this.isUseHttps = isUseHttps;
            }
        };
    }
}
