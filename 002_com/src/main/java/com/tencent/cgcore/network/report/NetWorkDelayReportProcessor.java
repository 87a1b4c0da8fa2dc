/*
 * Collects per-request network statistics and sends report batches through NetWorkReportEngine,
 * keeping failed batches for resending. reportEnter hands each StatApiInvoking to a dedicated
 * handler thread. There its public fields become a string map logged through BeaconManager, unless
 * the request id matches a batch still in flight. Each batch sent by sendStatReportList is tracked
 * by engine seq in sendingDataQueue, with its cache file in sendingFileNameQueue. onReportFinish,
 * delivered on the main thread, removes both and on failure moves the items into reportFailList
 * and persists it. That fail list is resent from init and on reconnect, tracked in
 * connectedSendingQueue until a success prunes it.
 */
package com.tencent.cgcore.network.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.APN;
import com.tencent.cgcore.network.common.jceCache.JceCache;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.ngg.api.stat.BeaconManager;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.jce.StatApiInvoking;
import com.tencent.ngg.wupdata.jce.StatReportItem;
import com.tencent.ngg.log.jce.TriggerCfgItem;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求上报处理类
 */
public class NetWorkDelayReportProcessor implements LogCallback{

    /**
     * Message code for a SendReportParam bound for the report thread; the handler ignores every
     * other code.
     */
    private static final int MESSAGE_SEND_REPORT = 1000; //上报item放入handler


    public static final String TAG = "NetWorkDelayReportProcessor";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed processor
     * to other threads.
     */
    private static volatile NetWorkDelayReportProcessor instance;
    /**
     * 上报优先级
     */
    private byte level = 0;

    /**
     * 上报触发组件：条数、时间
     */
    private TriggerCfgItem triggerItem;

    /**
     * 原始数据队列
     */
    private CopyOnWriteArrayList<StatReportItem> rawLogElementList = new CopyOnWriteArrayList<StatReportItem>();

    /**
     * 上报失败持久化列表
     */
    private CopyOnWriteArrayList<StatReportItem> reportFailList =
            new CopyOnWriteArrayList<StatReportItem>();
    /**
     * 存储上报时的文件名
     */
    private String sendingFileName = null;

    /**
     * 最近一次上报成功的时间(单机的靠谱的时间)
     */
    private long mLastReportSuccessTimestamp = 0;

    /**
     * 网络请求引擎
     */
    private NetWorkReportEngine engine = new NetWorkReportEngine();

    /**
     * 重发失败数据的队列
     */
    private ConcurrentHashMap<Integer, List<StatReportItem>> connectedSendingQueue =
            new ConcurrentHashMap<Integer, List<StatReportItem>>();
    /**
     * 己上报数据的队列
     */
    private ConcurrentHashMap<Integer, List<StatReportItem>> sendingDataQueue =
            new ConcurrentHashMap<Integer, List<StatReportItem>>();
    /**
     * 用于删除请求返回的队列
     */
    private ConcurrentHashMap<Integer, String> sendingFileNameQueue =
            new ConcurrentHashMap<Integer, String>();

    /**
     * Bound to the report thread's looper, so reportNetWorkResponse, with its reflection and
     * logging, runs off the caller's thread.
     */
    private Handler mSendReportHandler;

    private static final String FRAME_REPRORT_THREAD ="Report Thread";

    /**
     * Sets the default trigger of 10 items or 40 minutes, becomes the engine's callback,
     * subscribes to connectivity events and starts the report thread; the constructor is private
     * and called only from getInstance.
     */
    private NetWorkDelayReportProcessor() {
        triggerItem = new TriggerCfgItem();
        triggerItem.triggerNum = 10;
        // Seconds, compared with elapsed seconds in isTimeToReportLogs: 40 * 60 = 2400 seconds.
        triggerItem.triggerInternal = 40 * 60;

        Logger2.logDebugTagged(TAG, "STDelayLogProcessor create. level: "
                + level + ", triggerItem: " + triggerItem.toString());
        // After this, every engine result for this processor's batches arrives through
        // onReportFinish.
        engine.registerCallback(this);
        // 注册网络监听
        SystemEventManager.getInstance().registerNetWorkListener(new ReportNetworkConnectivityChangeListener());
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive; nothing here quits it.
        HandlerThread mHandlerThread = new HandlerThread(FRAME_REPRORT_THREAD);
        mHandlerThread.start();
        mSendReportHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(message.what == MESSAGE_SEND_REPORT) {
                    SendReportParam reportParam = (SendReportParam) message.obj;
                    if(reportParam != null) {
                        reportNetWorkResponse(reportParam.requestId, reportParam.statApiInvoking);
                    }
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * The unsynchronized first read skips the lock once the instance exists; the second check
     * inside the lock stops two racing callers from both constructing one.
     */
    public static NetWorkDelayReportProcessor getInstance() {
        if (instance == null) {
            synchronized (NetWorkDelayReportProcessor.class) {
                if (instance == null) {
                    instance = new NetWorkDelayReportProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * Loads failed batches persisted by an earlier run on a pool thread. If there are any, it
     * resends them at once. The sent items are kept by seq so that a later success for it removes
     * them from the fail list and its file.
     */
    public void init() {
        Logger2.logInfoTagged(TAG, "NetWorkDelayReportProcessor >> init..");

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread because reading the cache file is disk I/O.
                List<StatReportItem> localFailList = JceCacheManager.getInstance().readReportFailData();
                if (localFailList != null && !localFailList.isEmpty() && reportFailList != null) {
                    Logger2.logDebugTagged(TAG, "load pre fail data and report, size = " + localFailList.size());
                    reportFailList.addAll(localFailList);
                    // Resends at once instead of waiting for the next reconnect event.
                    connectedToNewWorkReport();
                }
            }
        });
    }


    /**
     * A null statApiInvoking is dropped. Otherwise the work is posted, so field reflection and
     * BeaconManager run on the report thread.
     */
    public void reportEnter(int requestId ,StatApiInvoking statApiInvoking) {
        Logger2.logDebugTagged(TAG, "requestId = " + requestId + ", statApiInvoking = " + statApiInvoking);
        if(statApiInvoking != null && mSendReportHandler != null) {
            SendReportParam sendReportParam = new SendReportParam();
            sendReportParam.requestId = requestId;
            sendReportParam.statApiInvoking = statApiInvoking;
            // The handler reads only what and obj from the pooled message.
            Message msg = Message.obtain();
            msg.what = MESSAGE_SEND_REPORT;
            msg.obj = sendReportParam;
            mSendReportHandler.sendMessage(msg);
        }
    }


    /**
     * Turns one API call's statistics into a BeaconManager event. For example startTime 1000 and
     * endtime 1250 give totalTime "250" and an elapsed value of 250; a code of 0 or more marks the
     * event successful, while -1 marks it failed.
     */
    private void reportNetWorkResponse(int requestId,StatApiInvoking statApiInvoking) {
        // 判断是否为待上报的列表中的item
        if (isRequestIdInSendingQueue(requestId)) {
            Logger2.logDebugTagged(TAG, "reportLogInfo isRequestIdInSendingQueue, report stop, return");
            return;
        }
        Map<String,String> params = new HashMap<String,String>();
        // getFields returns only public fields, inherited ones included; String.valueOf turns a
        // null field into the text "null".
        Field[] fs = StatApiInvoking.class.getFields();
        if(fs != null){
            for (Field f : fs) {
                // A failure reading one field is logged and the remaining fields are still
                // collected.
                try {
                    f.setAccessible(true);
                    params.put(f.getName(), String.valueOf(f.get(statApiInvoking)));
                } catch (Throwable e) {
                    Logger2.logErrorTagged(TAG, "get field exception. field:" + f.getName());
                }
            }
        }

        // Put after the reflected fields, so it replaces any field that is itself named totalTime.
        params.put("totalTime",String.valueOf(statApiInvoking.endtime - statApiInvoking.startTime));
        BeaconManager.logEvent("StatApiInvoking",statApiInvoking.code >=0? true:false,statApiInvoking.endtime - statApiInvoking.startTime,params);

    }

    /**
     * Queues raw stat bytes as one item stamped with the current time, then flushes the whole
     * queue when isTimeToReportLogs agrees; null or empty data is ignored.
     */
    private void reportLogInfo(int requestId,byte[] statData) {
        if(statData != null && statData.length != 0) {
            // 此处为原始数据
            long accessTime = System.currentTimeMillis();
            StatReportItem item = new StatReportItem(requestId, accessTime, 1L, statData, null);
            rawLogElementList.add(item);
            Logger2.logDebugTagged(TAG, "reportLogInfo rawLogElementList add one, curSize = "
                    + rawLogElementList.size());
            boolean isTimeToReport = isTimeToReportLogs();
            Logger2.logDebugTagged(TAG, "isTimeToReport = " + isTimeToReport);
            if (isTimeToReport) {
                sendToNetwork();

                Logger2.logDebugTagged(TAG, "reportLogInfo -> sendToNetwork()");
            }

        }

    }

    /**
     * 当前requestId是否在正在发送队列中
     * @param requestId
     * @return ture || false
     */
    private boolean isRequestIdInSendingQueue(int requestId) {
        // An empty map short-cuts the lookup; otherwise the id is matched against the keys of
        // sendingDataQueue, which are engine seqs of batches still awaiting onReportFinish.
        if (sendingDataQueue == null || sendingDataQueue.isEmpty()) {
            return false;
        }
        return sendingDataQueue.containsKey(requestId);
    }

    /**
     * Copies the raw queue into a new list and clears it, so the batch sent does not change when
     * items are added later.
     */
    private void sendToNetwork() {
        Logger2.logDebugTagged(TAG, "sendToNetwork-----------------------");
        List<StatReportItem> onceReportList = new ArrayList<StatReportItem>();
        if (rawLogElementList != null && rawLogElementList.size() > 0) {
            onceReportList.addAll(rawLogElementList);
            rawLogElementList.clear();
        }

        sendStatReportList(onceReportList);
    }

    /**
     * The engine seq keys both the in-flight items and their cache file, so onReportFinish can
     * find and remove both; sendingFileName holds only the latest name, the per-request one lives
     * in sendingFileNameQueue.
     */
    private void sendStatReportList(List<StatReportItem> onceReportList) {
        if (onceReportList != null && onceReportList.size() > 0) {

            int reqId = engine.sendRequest(LogLevel.LOG_LEVEL_DELAY, onceReportList);
            Logger2.logDebugTagged("st_report", "reqId: " + reqId);
            sendingDataQueue.put(reqId, onceReportList);
            // 写入本地数据库
            sendingFileName = writeSendingToDB(onceReportList);
            // A null name means nothing was saved, so no file is mapped for this seq.
            if (sendingFileName != null) {
                sendingFileNameQueue.put(reqId, sendingFileName);
            }
        }
    }

    /**
     * Returns the file name chosen by JceCacheManager, or null for an empty or null list.
     */
    private String writeSendingToDB(List<StatReportItem> statReportItemList) {
        if (statReportItemList != null && statReportItemList.size() > 0) {
            return JceCacheManager.getInstance().saveReportSendingData(statReportItemList);
        }
        return null;
    }

    /**
     * Deletion runs on a pool thread; an empty name returns before any work is queued.
     */
    private void deleteDB(final String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Logger2.logDebugTagged(TAG, "删除文件: " + fileName);
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(fileName)) {
                    FileUtil.deleteFile(fileName);
                }
            }
        });
    }

    @Override
    public void onReportFinish(int seq, int errorCode, JceStruct response) {
        Logger2.logDebugTagged(TAG, "seq: " + seq + ", errorCode: " + errorCode);
        List<StatReportItem> statReportItemList =
                sendingDataQueue.remove(Integer.valueOf(seq));
        // 删除文件
        String fileName = sendingFileNameQueue.remove(seq);
        List<StatReportItem> resentList = connectedSendingQueue.remove(seq);
        // The sending file is deleted on both outcomes, because failed items are carried over into
        // the fail file instead.
        if (!TextUtils.isEmpty(fileName)) {
            deleteDB(JceCache.getPath(fileName));
        }
        if (errorCode == LOG_CALLBACK_OK) {
            // 请求网络成功包括本次请求为断网缓存上报，同样认为成功清空缓存数据
            if (resentList != null) {
                //上报成功,已重发的数据可以删除了
                reportFailList.removeAll(resentList);
                // An emptied fail list deletes its file rather than rewriting it, since
                // writeFailListToDb saves nothing for an empty list and would leave the old file
                // in place.
                if (reportFailList.isEmpty()) {
                    deleteDB(JceCache.getPath("network_report_data_fail_path"));
                } else {
                    writeFailListToDb();
                }
            }
            // Resets the elapsed-time trigger checked in isTimeToReportLogs.
            mLastReportSuccessTimestamp = System.currentTimeMillis();
        } else {
            // For a failed resend this list is null, because resends are tracked only in
            // connectedSendingQueue; its items stay in reportFailList and, with their entry
            // removed above, are picked up by the next resend.
            if (statReportItemList != null && statReportItemList.size() > 0) {
                reportFailList.addAll(statReportItemList);
                writeFailListToDb();
            }
        }
    }

    /**
     * Saves a snapshot of the whole fail list on a pool thread; an empty list saves nothing.
     */
    private void writeFailListToDb() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (reportFailList != null && !reportFailList.isEmpty()) {
                    JceCacheManager.getInstance().saveReportFailData(reportFailList);
                }
            }
        });
    }

    /**
     * True once the raw queue holds triggerNum items or more than triggerInternal seconds have
     * passed since the last success. With the defaults, 10 queued items or 2401 seconds trigger a
     * send; since mLastReportSuccessTimestamp starts at 0, the first check after start always
     * triggers.
     */
    private boolean isTimeToReportLogs() {
        final TriggerCfgItem triggerItem = this.triggerItem;
        if (triggerItem != null) {
            long timeStamp = System.currentTimeMillis();
            // Math.abs turns a clock set back before the last success into a positive interval,
            // instead of a negative one that could never exceed triggerInternal.
            long timeInterval = Math.abs(timeStamp - mLastReportSuccessTimestamp) / 1000;
            Logger2.logDebugTagged(TAG, "timeInterval = " + timeInterval
                    + ", size = " + rawLogElementList.size()
                    + ", triggerNum = " + this.triggerItem.triggerNum
                    + ", triggerInternal = " + this.triggerItem.triggerInternal);
            return (rawLogElementList.size() >= this.triggerItem.triggerNum)
                    || (timeInterval > this.triggerItem.triggerInternal);
        } else {
            return false;
        }
    }

    /**
     * Carries one request id and its statistics from reportEnter to the report thread.
     */
    class SendReportParam implements Serializable{
        int requestId;
        StatApiInvoking statApiInvoking;
    }

    /**
     * A reconnect resends the fail list.
     * Disconnects and network switches are only logged.
     */
    class ReportNetworkConnectivityChangeListener implements NetworkMonitor.ConnectivityChangeListener {
        @Override
        public void onConnected(APN apn) {
            // -1 means nothing needed resending; the seq is only logged.
            int connectedNetworkSeq = connectedToNewWorkReport();
            Logger2.logDebugTagged(TAG, "onConnected -> apn.name : " + apn.name()
                    + ", isNetworkActive : " + NetworkUtils.isNetworkActive
                    +", report seq: " + connectedNetworkSeq);
        }

        @Override
        public void onDisconnected(APN apn) {
            Logger2.logDebugTagged(TAG, "onDisconnected -> apn.name : " + apn.name());
        }

        @Override
        public void onConnectivityChanged(APN apn1, APN apn2) {
            Logger2.logDebugTagged(TAG, "onConnectivityChanged -> apn1.name : " + apn1.name() + ", apn2.name : " + apn2.name());
        }
    }

    /**
     * Returns the engine seq, or -1 when the fail list holds nothing that is not already being
     * resent. A copy is sent, so items added to reportFailList afterwards are not part of this
     * request.
     */
    private synchronized int connectedToNewWorkReport() {
        // Synchronized so init's pool thread and a reconnect cannot both pick the same untracked
        // items and send them twice.
        if (reportFailList != null && reportFailList.size() > 0) {
            List<StatReportItem> dataList = new ArrayList<StatReportItem>();
            dataList.addAll(reportFailList);
            // Items already in an unanswered resend are dropped; a fail list of five with two in
            // flight sends the other three.
            for (List<StatReportItem> resending : connectedSendingQueue.values()) {
                dataList.removeAll(resending);
            }
            // If every item is already in flight the list is empty and the engine returns -1
            // without sending.
            int reqId = engine.sendRequest(LogLevel.LOG_LEVEL_DELAY, dataList);
            // Only a non-negative seq is tracked, so onReportFinish can later match it.
            if (reqId >= 0) {
                connectedSendingQueue.put(reqId, dataList);
            }
            Logger2.logDebugTagged(TAG, "connectedToNewWorkReport, size: " + dataList.size());
            return reqId;
        } else {
            return -1;
        }
    }

}
