/*
 * Records the first wall-clock time at which each SDK start-up stage is reached and later sends
 * those times, together with device, network and error fields, as a string map for a beacon
 * report. Times live in one map keyed by the stage enum's ordinal. timePoint and the report task
 * both lock this instance, so building the report map and clearing the recorded times happen as
 * one step. actionReport does its work on a ThreadManager worker thread and hands the map to the
 * report strategy registered on MultiPushHelper. Stages that were never recorded are left out of
 * the report.
 */
package com.tencent.ngg.multipush.report;

import android.content.Context;
import android.os.Build;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.NetworkUtil;
import com.tencent.ngg.multipush.utils.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  SDK 的灯塔上报管理器，记录各阶段时间点并上报
 */
public class MultiPushReportManager {

    public static final String TAG = MultiPushReportManager.class.getSimpleName();
    public static MultiPushReportManager mInstance = new MultiPushReportManager();

    private MultiPushReportManager() {

    }

    /**
     *  获取 灯塔管理器单例
     */
    public static MultiPushReportManager getInstance() {
        return mInstance;
    }

    /**
     * Maps a TYPE_TIME_POINT_SEARCH ordinal to epoch milliseconds; it is guarded by the instance
     * lock and emptied after every report.
     */
    public HashMap<Integer, Long> mTimePoints = new HashMap<>(50);

    public void init(Context ctx) {

    }

    /**
     *  记录一个上报时间点，同一事件只记录第一次
     */
    public synchronized void timePoint(TYPE_TIME_POINT_SEARCH event) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "tagTimePoint, event: " + event.name());
        }

        // Only the first time for a stage is kept: for example, Init_Start recorded at 1000 and
        // again at 1500 is reported as 1000.
        if (mTimePoints.get(event.ordinal()) == null) {
            mTimePoints.put(event.ordinal(), System.currentTimeMillis());
        } else {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "tagTimePoint, duplicate event: " + event.name());
            }
        }
    }

    /**
     * errorCode goes into the report unchanged as B7 in decimal, so -3 is sent as "-3".
     */
    public void actionReport(final int errorCode) {
        ThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map;
                // Building the map and clearing it under the same lock keeps a concurrent
                // timePoint from landing between the two steps and being wiped without ever being
                // reported.
                synchronized (MultiPushReportManager.this) {
                    map = assemblyBeaconPara(errorCode);

                    // 上报用完就清除时间点记录
                    mTimePoints.clear();
                }
                // The strategy is called outside the lock, so a slow report does not block
                // timePoint callers.
                onBeaconReport(TAG, true, 0, 0, map, true);
            }
        });
    }

    /**
     *  汇编灯塔数据
     */
    public Map<String, String> assemblyBeaconPara(int error_code) {
        // A new map is built on every call, and this method does not clear the recorded times; B8
        // to B15 carry stage times as epoch-millisecond strings.
        Map<String, String> para = new HashMap<>(20);

        para.put("B2", MultiPushHelper.getDeviceId());
        para.put("B3", NetworkUtil.getGroupNetTypeDesc());
        para.put("B4", "1");
        para.put("B5", "" + MultiPushHelper.getAppVersionCode());
        para.put("B5", "" + Build.VERSION.SDK_INT);
        para.put("B6", Build.MODEL + "_" + Build.VERSION.RELEASE);
        para.put("B7", error_code + "");

        makeNote(para, "B8", TYPE_TIME_POINT_SEARCH.MultiPush_Init_Start);
        makeNote(para, "B9", TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_List_Start);
        makeNote(para, "B10", TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_List_End);
        makeNote(para, "B11", TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_Start);
        makeNote(para, "B12", TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_End);
        makeNote(para, "B13", TYPE_TIME_POINT_SEARCH.MultiPush_Init_Install_Plugin_Start);
        makeNote(para, "B14", TYPE_TIME_POINT_SEARCH.MultiPush_Init_Install_Plugin_End);
        makeNote(para, "B15", TYPE_TIME_POINT_SEARCH.MultiPush_Init_End);

        return para;
    }

    /**
     * The key is added only when the stage was recorded, so a missing stage leaves no key rather
     * than an empty value. Reads are unlocked, so callers should hold the instance lock as
     * actionReport does.
     */
    public void makeNote(Map<String, String> para, String key, TYPE_TIME_POINT_SEARCH time_point) {
        if (mTimePoints.get(time_point.ordinal()) != null) {
            para.put(key, String.valueOf(mTimePoints.get(time_point.ordinal())));
        }
    }


    /**
     *  通过外部注册的上报策略进行灯塔上报，未注册时记录错误并返回 false
     */
    public boolean onBeaconReport(String targetPkg, boolean isRealTime, long iDetailDataSize, long realReqCount, Map<String, String> dataMap, boolean bAppKey) {
        if (MultiPushHelper.getReportStrategy() != null) {
            return MultiPushHelper.getReportStrategy().report(
                    targetPkg, isRealTime,iDetailDataSize, realReqCount, dataMap, bAppKey
            );
        } else {
            PushLog.e(TAG, "onBeaconReport -> 外部没有提供灯塔上报能力，需要先通过 MultiPushHelper.setReportStrategy 接口进行注册!");
        }

        return false;
    }


    /**
     * 0 means success, and each negative code names the stage that failed.
     */
    public enum TYPE_ERROR_CODE {
        SUCCESS_OK(0),
        ERROR(-1),
        ERROR_DOWNLOAD_PLUGIN_LIST(-2),
        ERROR_DOWNLOAD_PLUGIN(-3),
        ERROR_INSTALL_PLUGIN(-4);

        private int errorCode;
        TYPE_ERROR_CODE(int code) {
            errorCode = code;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * The declaration order sets the ordinals used as map keys, and each constant feeds one of B8
     * to B15.
     */
    public enum TYPE_TIME_POINT_SEARCH {
        MultiPush_Init_Start,
        MultiPush_Download_Plugin_List_Start,
        MultiPush_Download_Plugin_List_End,
        MultiPush_Download_Plugin_Start,
        MultiPush_Download_Plugin_End,
        MultiPush_Init_Install_Plugin_Start,
        MultiPush_Init_Install_Plugin_End,
        MultiPush_Init_End,
    }
}
