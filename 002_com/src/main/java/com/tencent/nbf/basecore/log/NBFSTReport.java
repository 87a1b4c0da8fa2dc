/*
 * Sends Beacon event reports. The varargs reportAction copies scene, source scene, position and
 * event into a BeaconBusinessReport, spreads up to eight strings over B1 to B8 and up to five ints
 * over C1 to C5, then calls the reportAction that takes a record. That method fills an empty
 * userId from the logged-in user and runs every registered interceptor on the record. It then logs
 * the result and sends it to NBFStatLog in an STLogItem with sub type 2002. The interceptors live
 * in a static list shared by all callers.
 */
package com.tencent.nbf.basecore.log;

import android.text.TextUtils;

import com.tencent.nbf.basecore.BuildConfig;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.ngg.wupdata.log.STLogItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 数据上报util, 提供 fillCParam、fillBParam 填充字段.
 *
 */
public class NBFSTReport {
    public static final String TAG = "NBFSTReport";

    /**
     * Interceptors run in the order they were added and stay registered, because this class has no
     * way to remove one.
     */
    private static List<ReportInterceptor> sReportInterceptorList = new ArrayList<>();

    public static void addInterceptor(ReportInterceptor interceptor) {
        // Adding the same interceptor twice makes it run twice for each report.
        sReportInterceptorList.add(interceptor);
    }

    /**
     * 上报
     * @param logData 日志
     */
    public static void reportAction(BeaconBusinessReport logData) {
        if (logData == null) {
            return;
        }
        if (TextUtils.isEmpty(logData.userId)) {
            //通过统一接口
            BizUserInfo currentLoginAccount = NBFAuth.getUserInfo();
            if (currentLoginAccount != null) {
                logData.userId = currentLoginAccount.uid;
            }
        }
        //交给拦截器处理
        for (ReportInterceptor interceptor : sReportInterceptorList) {
            interceptor.onIntercept(logData);
        }

        NBFLog.i(TAG, "reportAction "
                + " scene : " + logData.scene
                + ", sourceScene : " + logData.sourceScene
                + ", event : " + logData.event
                + ", position : " + logData.position
                + ", openId: " + logData.userId
                + ", B1: " + logData.B1
                + ", B2: " + logData.B2
                + ", B3: " + logData.B3
                + ", B4: " + logData.B4
                + ", B5: " + logData.B5
                + ", B6: " + logData.B6
                + ", B7: " + logData.B7
                + ", B8: " + logData.B8
                + ", C1: " + logData.C1
                + ", C2: " + logData.C2
                + ", C3: " + logData.C3
                + ", C4: " + logData.C4
                + ", C5: " + logData.C5
        );
        STLogItem item = new STLogItem();
        if (BuildConfig.BUILD_MODE == Global.AppStatus.DEV) {
            // logLevel is set to 100 only in DEV builds, as in NBFSTInfo.
            item.logLevel = 100;
        }
        // Sub type 2002 marks Beacon records, where NBFSTInfo uses 2000 for Ava records.
        item.logSubType = 2002;
        item.logData = logData;
        
        NBFStatLog.reportST(item);
    }

    /**
     *
     * @param scene     场景
     * @param sourceScene   来源场景
     * @param position  位置
     * @param event     事件名
     * @param intParams 数字参数
     * @param stringParams 字符串参数
     */
    public static void reportAction(String scene, String sourceScene, String position, String event, int[] intParams, String... stringParams) {
        // userId is left empty here, so the reportAction that takes a record fills it from the
        // logged-in user.
        BeaconBusinessReport reportInfo = new BeaconBusinessReport();
        reportInfo.scene = scene;
        reportInfo.sourceScene = sourceScene;
        reportInfo.event = event;
        reportInfo.position = position;

        fillBParam(reportInfo, stringParams);

        fillCParam(reportInfo, intParams);

        reportAction(reportInfo);
    }

    private static void fillCParam(BeaconBusinessReport reportInfo, int [] intParams) {

        // A null array counts as length 0 and, like any length above 5, falls to default, which
        // leaves every C field at 0.
        int intArrayLength = (intParams==null? 0 : intParams.length);
        switch (intArrayLength) {
            // The cases fall through downward, so a length of 3 sets C3, C2 and C1 from
            // intParams[2], [1] and [0]; only case 1 breaks.
            case 5:
                reportInfo.C5 = intParams[4];
            case 4:
                reportInfo.C4 = intParams[3];
            case 3:
                reportInfo.C3 = intParams[2];
            case 2:
                reportInfo.C2 = intParams[1];
            case 1:
                reportInfo.C1 = intParams[0];
                break;
            default:
                //do nothing
        }
    }

    private static void fillBParam(BeaconBusinessReport reportInfo, String... strs) {

        // A null array, or more than eight strings, sets nothing and leaves B1 to B8 at their
        // empty defaults.
        int strArrayLength = (strs==null? 0 : strs.length);
        
        switch (strArrayLength) {
            case 8:
                // Uses the same downward fall-through as fillCParam, and each null entry becomes
                // an empty string, so ("a", null) sets B1 to a and B2 to empty.
                reportInfo.B8 = (strs[7]==null? "" :strs[7]);
            case 7:
                reportInfo.B7 = (strs[6]==null? "" :strs[6]);
            case 6:
                reportInfo.B6 = (strs[5]==null? "" :strs[5]);
            case 5:
                reportInfo.B5 = (strs[4]==null? "" :strs[4]);
            case 4:
                reportInfo.B4 = (strs[3]==null? "" :strs[3]);
            case 3:
                reportInfo.B3 = (strs[2]==null? "" :strs[2]);
            case 2:
                reportInfo.B2 = (strs[1]==null? "" :strs[1]);
            case 1:
                reportInfo.B1 = (strs[0]==null? "" :strs[0]);
                break;
            default:
                //do nothing
        }
    }

    
    /**
     * 把可变数字参数包装成 int 数组
     * @param values
     * @return
     */
    public static int[] createParamC(int... values) {
        // Returns the varargs array itself, so createParamC(1, 2) gives {1, 2} for the intParams
        // argument of reportAction.
        return values;
    }
    
    /**
     * position不足3位数字时候, 补0前缀转成3位
     * @param position
     * @return
     */
    public static String formatPosition(int position) {
        String pos;
        // Same padding as NBFSTInfo.formatPosition: 5 gives 005, 37 gives 037, 250 gives 250.
        if (position < 10) {
            pos = "00" + position;
        } else if (position < 100) {
            pos = "0" + position;
        } else {
            pos = "" + position;
        }
        return pos;
    }

    public static interface ReportInterceptor {
        /**
         * Receives the live record, not a copy, so any edit made here changes what is reported.
         */
        void onIntercept(BeaconBusinessReport reportInfo);
    }

}
