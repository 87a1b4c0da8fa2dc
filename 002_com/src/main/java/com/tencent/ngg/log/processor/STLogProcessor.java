/*
 * Sends each stat log item immediately while keeping it in reportCache until the server confirms
 * it. Items are keyed by request id, or by a local negative key when no id was issued. When the
 * network listener reports a new APN, the whole cache is resent as one batch at priority 100. The
 * keys in that batch are recorded so onLog can drop exactly those items on success. onLog removes
 * confirmed single items and serializes failed ones, which stay cached for the next reconnect
 * batch.
 */
package com.tencent.ngg.log.processor;

import static com.tencent.ngg.log.LogHelper.logDebug;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.log.APN;
import com.tencent.ngg.log.callback.LogCallback;
import com.tencent.ngg.log.config.NetworkChangeManager;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.network.NetworkStateMonitor;
import com.tencent.ngg.log.report.StatLogReporter;
import com.tencent.ngg.log.storage.LogReportStorage;
import com.tencent.ngg.log.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class STLogProcessor implements LogCallback {

    private static final String TAG = "STLogProcessor";

    /**
     * Unconfirmed items keyed by request id or local negative key; entries leave only on a
     * successful callback.
     */
    public ConcurrentHashMap<Integer,
            StatReportItem> reportCache;
    public StatLogReporter requestSender = new StatLogReporter();
    /**
     * Request id of the latest reconnect batch, or -1 when the cache was empty at that moment.
     */
    private int connectedSeq = -1;
    /**
     * Cache keys of the items included in the last reconnect batch.
     */
    private ArrayList<Integer> connectedKeys = new ArrayList<>();
    /**
     * Next local key for items whose send returned no request id.
     */
    private int unsentKey = -2;

    /**
     * Each APN change resends the cache, replacing connectedSeq and connectedKeys, so only the
     * newest batch's result can clear items by key list.
     */
    private NetworkStateMonitor.NetworkChangeListener networkListener = new NetworkStateMonitor.NetworkChangeListener() {
        @Override
        public void onApnChanged(APN apn) {
            connectedSeq = sendConnectedCache();
            logDebug(TAG,
                    "onConnected -> apn.name : " + apn.name() + ", " +
                            "isNetworkActive : " + NetworkUtils.networkAvailable + ", report seq: " + connectedSeq);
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
     * Registers this object as the sender callback and the network listener, so onLog and
     * reconnect sends start working on construction.
     */
    public STLogProcessor() {
        reportCache = new ConcurrentHashMap<>();
        requestSender.setCallback(this);
        NetworkChangeManager.getInstance().addListener(networkListener);

        logDebug(TAG, "STLogProcessor create.");
    }

    /**
     * Nothing is held back in this class; subclasses override this to flush delayed items.
     */
    public void processCacheData() {
        logDebug(TAG, " STLogProcessor no need.");
    }

    /**
     * 子类继承类可自定义此实时日志是否上报
     */
    protected boolean isReportEnabled() {
        // Returning false drops every non-empty item without caching or sending it.
        return true;
    }

    /**
     * @brief 上报方法
     * @param logSubType 上报的子类型
     * @param priority 上报的优先级
     * @param content 上报的内容
     * @param extra 上报的附加数据
     */
    public void reportLog(int logSubType, byte priority, byte[] content, String extra) {
        //空日志不需要上报
        if (null == content || 0 == content.length) {
            return;
        }

        //逻辑日志上报
        if (isReportEnabled()) {
            cacheItem(logSubType, priority, content, extra);
        } else {
            logDebug(TAG, "logSubType: " + logSubType + " log is not need report ~~");
        }
    }

    /**
     * Decodes the Base64 extra (null if empty or invalid), sends the item at once and caches it
     * under the id the send returned.
     */
    private void cacheItem(int logSubType, byte priority, byte[] content, String extra) {
        if (null == content || content.length <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        byte[] byteExtra = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                byteExtra = Base64.decode(extra, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StatReportItem item = new StatReportItem(logSubType, now, 0, content, byteExtra);
        int reqId = sendCachedItem(priority, item);
        // A -1 id would make unsent items overwrite one another, so each gets its own key: -2, -3,
        // and so on. These never equal -1.
        if (reqId == -1) {
            reqId = unsentKey--;
        }
        reportCache.put(reqId, item);
    }

    private int sendCachedItem(byte priority, StatReportItem item) {
        if (null == item) {
            return -1;
        }

        return requestSender.reportItem(priority, item);
    }

    /**
     * Snapshots all cached keys and items, sends them together at priority 100 and returns the
     * request id, or -1 when the cache is empty.
     */
    private int sendConnectedCache() {
        if (reportCache != null && reportCache.size() > 0) {
            ArrayList<StatReportItem> dstItems = new ArrayList<>();
            ArrayList<Integer> keys = new ArrayList<>();
            for (Map.Entry<Integer, StatReportItem> entry : reportCache.entrySet()) {
                keys.add(entry.getKey());
                dstItems.add(entry.getValue());
            }
            // Items cached after this snapshot are not in connectedKeys, so a successful batch
            // will not remove them.
            connectedKeys = keys;
            int reqId = requestSender.reportItems((byte) 100, dstItems);
            logDebug(TAG,"connectedToNewWorkReport, size: " + reportCache.size());
            return reqId;
        }
        return -1;
    }

    /**
     * 重写此方法，根据业务特性创建不同的状态上报的String内容
     */
    protected String serializeItem(StatReportItem item) {
        if (null != item) {
            return LogReportStorage.getInstance().buildReportString(item, true);
        }
        return null;
    }

    /**
     * Reconnect-batch results are matched by connectedSeq. Any other seq is treated as a
     * single-item request keyed by that same seq.
     */
    @Override
    public void onLog(int seq, int errorCode, JceStruct jceStruct) {
        logDebug("st_report", "onReportFinish(实时) -> seq: " + seq + ", errorCode: " + errorCode);
        // A successful reconnect batch removes only the items that were in that batch.
        if (connectedSeq == seq) {
            // A failed reconnect batch leaves the cache unchanged, so the next APN change resends
            // the same items.
            if (errorCode == 0) {
                for (Integer key : connectedKeys) {
                    reportCache.remove(key);
                }
            }
            logDebug(TAG,"onReportFinish---connectedToNewWorkReport finished, now size: " + reportCache.size());
        } else {
            // On failure the item is passed to serializeItem but stays in reportCache. A seq not
            // in the cache is ignored.
            StatReportItem reportItem = reportCache.get(seq);
            if (errorCode == 0) {
                reportCache.remove(seq);
                logDebug(TAG,"onReportFinish----one Report finished, now size: " + reportCache.size());
            } else {
                if (reportItem != null) {
                    //上报失败，写文件
                    serializeItem(reportItem);
                }
            }
        }
    }
}
