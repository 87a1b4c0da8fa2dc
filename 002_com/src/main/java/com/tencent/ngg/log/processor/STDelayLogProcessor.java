/*
 * Extends the real-time processor with a delayed mode: items are queued in memory and sent as one
 * batch at level `level`. A batch is sent once the queue reaches the trigger count or the trigger
 * interval has passed, or when processCacheData is called. Each batch is kept in reqItems under
 * its request id until onLog reports the result. On success the recorded batch files are deleted.
 * On failure the batch is written through LogReportStorage. Optionally, isBatchFull-driven
 * subclasses also write pending items to files whose names are kept in writeFileNames.
 */
package com.tencent.ngg.log.processor;

import static com.tencent.ngg.log.LogHelper.logDebug;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.log.APN;
import com.tencent.ngg.log.config.NetworkChangeManager;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.jce.TriggerCfgItem;
import com.tencent.ngg.log.network.NetworkStateMonitor;
import com.tencent.ngg.log.report.StatLogReporter;
import com.tencent.ngg.log.storage.LogReportStorage;
import com.tencent.ngg.log.utils.NetworkUtils;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class STDelayLogProcessor extends STLogProcessor {
    private static final String TAG = "STDelayLogProcessor";
    public byte level;
    public int writeDbCount;
    public TriggerCfgItem triggerCfg;
    /**
     * delayItems holds everything not yet sent. pendingItems holds items not yet written to a
     * batch file, and is cleared only after such a write.
     */
    public ArrayList<StatReportItem> delayItems = new ArrayList<>();
    public ArrayList<StatReportItem> pendingItems = new ArrayList<>();

    // 保存已写入文件名
    public List<String> writeFileNames = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Milliseconds of the last send started from reportLog. Starting at 0 makes the first interval
     * check see roughly the whole epoch in seconds.
     */
    private long lastSendTime = 0;

    /**
     * Maps each batch request id to the items sent in it, so onLog can write those items back on
     * failure.
     */
    public ConcurrentHashMap<Integer,
            List<StatReportItem>> reqItems;
    public StatLogReporter requestSender2 = new StatLogReporter();

    private int reportSeq = -101;
    /**
     * Unlike the base listener, this one only logs network changes and triggers no send.
     */
    private NetworkStateMonitor.NetworkChangeListener networkListener2 = new NetworkStateMonitor.NetworkChangeListener() {
        @Override
        public void onApnChanged(APN apn) {
            logDebug(TAG,
                    "onConnected -> apn.name : " + apn.name() + ", " +
                            "isNetworkActive : " + NetworkUtils.networkAvailable + ", report seq: " + reportSeq);
        }

        @Override
        public void onApnLost(APN apn) {
        }

        @Override
        public void onApnSwitched(APN apn, APN apn1) {
            logDebug(TAG,
                    "onConnectivityChanged -> apn1.name : " + apn.name() + ", apn2.name : " + apn1.name());
        }
    };


    /**
     * The implicit super constructor also registers the base listener and sets the base sender's
     * callback to this object, so results from either sender arrive in this class's onLog.
     */
    public STDelayLogProcessor(byte level, int writeDbCount, TriggerCfgItem triggerItem) {
        this.level = level;
        this.triggerCfg = triggerItem;
        this.writeDbCount = writeDbCount;
        this.reqItems = new ConcurrentHashMap<>();
        logDebug(TAG, "STDelayLogProcessor create. level: " + level + ", writeDbCount: " + writeDbCount +
                ", triggerItem: " + triggerItem);

        requestSender2.setCallback(this);
        NetworkChangeManager.getInstance().addListener(networkListener2);
    }

    /**
     * Flushes every queued item at once, whatever the trigger state.
     */
    @Override
    public void processCacheData() {
        logDebug(TAG, " processCacheData");
        sendToNetwork();
        logDebug(TAG, "processCacheData -> sendToNetwork()");
    }

    /**
     * @brief 上报方法
     * @param logSubType 上报的子类型
     * @param priority 上报的优先级
     * @param content 上报的内容
     * @param extra 上报的附加数据
     */
    @Override
    public void reportLog(int logSubType, byte priority, byte[] content, String extra) {
        //空日志不需要上报
        if (null == content || 0 == content.length) {
            return;
        }

        //逻辑日志上报
        long now = System.currentTimeMillis();
        // The extra string is Base64-decoded; if decoding throws, the item is still queued with
        // null extra data.
        byte[] byteExtra = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                byteExtra = Base64.decode(extra, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StatReportItem item = new StatReportItem(logSubType, now, 0, content, byteExtra);

        // Each item goes into both queues: delayItems drives sending, and pendingItems drives file
        // batching.
        delayItems.add(item);
        pendingItems.add(item);

        // isBatchFull returns false here, so this write-to-file branch runs only where a subclass
        // overrides it. The snapshot copy is written and its name is recorded once.
        boolean batchFull = isBatchFull();
        if (batchFull) {
            //日志需要持久化存储
            ArrayList<StatReportItem> list = new ArrayList<>();
            list.addAll(pendingItems);
            String writeFileName = writeFileName(list);
            if (!TextUtils.isEmpty(writeFileName) && !writeFileNames.contains(writeFileName)) {
                writeFileNames.add(writeFileName);
            }

            logDebug(TAG, "reportLogInfo -> writeFileName : " + writeFileName);
            //本批次存储后清理缓存
            pendingItems.clear();
        }

        //上报，以下情况需要上报日志
        //1.缓存的日志条数达到阈值
        //2.距离上次时间已经超过了阈值
        boolean needSend = shouldSend();
        // lastSendTime is updated only for sends started here, not for processCacheData flushes.
        if(needSend) {
            sendToNetwork();
            lastSendTime = System.currentTimeMillis();
            logDebug(TAG, "reportLogInfo -> sendToNetwork()");
        } else {
            logDebug(TAG, "reportLogInfo -> 不满足上报条件，先存储日志");
        }
    }

    /**
     * 发送缓存的日志
     */
    public void sendToNetwork() {
        logDebug(TAG,"sendToNetwork");
        // Moves the queued items into a fresh list and clears the queue, so items reported during
        // the send start a new batch.
        ArrayList<StatReportItem> dstItems = new ArrayList<>();
        if (null != delayItems && delayItems.size() > 0) {
            dstItems.addAll(delayItems);
            delayItems.clear();
        }

        if (dstItems.size() > 0) {
            int reqId = requestSender2.reportItems(level, dstItems);
            logDebug("st_report", "reqId: " + reqId);
            // The request id returned by the reporter becomes the key onLog uses to find this
            // batch.
            reqItems.put(reqId, dstItems);
        }
    }

    /**
     * Returns false when there is no trigger config, so items then wait for processCacheData.
     * Example: with triggerNum 10 and triggerInternal 60, nine queued items sent 30 s ago do not
     * send, but the tenth does.
     */
    protected boolean shouldSend() {
        if (null != triggerCfg) {
            // Elapsed seconds since the last send; abs keeps the value non-negative if the clock
            // moves backward.
            long interval = Math.abs(System.currentTimeMillis() - lastSendTime) / 1000;
            if (delayItems.size() >= triggerCfg.triggerNum || interval > triggerCfg.triggerInternal) {
                return true;
            }
        }

        return false;
    }

    protected boolean isBatchFull() {
        return false;
    }

    /**
     * Builds and stores a batch string for the items, passing false as the flag; returns null for
     * a null or empty list.
     */
    protected String writeFileName(ArrayList<StatReportItem> items) {
        if (null != items && items.size() > 0) {
            return LogReportStorage.getInstance().buildBatchReportString(items, false);
        }
        return null;
    }

    /**
     * 重写此方法，根据业务特性创建不同的状态上报的String内容
     */
    @Override
    protected String serializeItem(StatReportItem item){
        // Passes false where the base class passes true, so delayed items are serialized with the
        // other mode of the storage call.
        if (null != item) {
            return LogReportStorage.getInstance().buildReportString(item, false);
        }
        return null;
    }

    protected void deleteReportFile(String fileName) {
        logDebug("st_report", "上报成功，删除文件: " + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            FileUtil.deleteFile(fileName);
        }
    }

    /**
     * Removes the batch for this seq whatever the outcome. On success, every recorded batch file
     * is deleted, not only files tied to this request, and the name list is cleared.
     */
    @Override
    public void onLog(int seq, int errorCode, JceStruct jceStruct) {
        logDebug("st_report", "onReportFinish(非实时) -> seq: " + seq + ", errorCode: " + errorCode);
        List<StatReportItem> dstItems = reqItems.remove(seq);
        if (errorCode == 0) {//上报成功
            if (!writeFileNames.isEmpty()) {
                for(String fileName : writeFileNames) {
                    deleteReportFile(fileName);
                }
                writeFileNames.clear();
            }
        } else {
            // On failure the removed batch is written out through buildBatchReportString with
            // true. A seq with no recorded batch is ignored.
            if (dstItems != null && dstItems.size() > 0) {
                //上报失败，日志落地
                ArrayList<StatReportItem> list = new ArrayList<>();
                list.addAll(dstItems);
                LogReportStorage.getInstance().buildBatchReportString(list, true);
            }
        }
    }
}
