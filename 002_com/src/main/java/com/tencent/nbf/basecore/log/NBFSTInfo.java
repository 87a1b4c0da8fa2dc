/*
 * Sends Ava action reports. Every reportAction overload builds or takes an AvaBusinessReport. The
 * overload that takes a record fills a missing openId from the logged-in user, logs the fields,
 * wraps the record in an STLogItem with sub type 2000 and passes it to NBFStatLog. The string
 * overloads differ only in how they build the slot value from a base slot and up to two sub slots.
 * formatPosition zero-pads small positions to three digits.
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

/**
 * Ava动作数据上报的工具类
 */
public class NBFSTInfo {
    public static final String TAG = "NBFSTInfo";

    /**
     * 上报Ava的日志
     * @param logData 日志
     */
    public static void reportAction(AvaBusinessReport logData) {
        // A null record is dropped without logging or reporting.
        if (logData == null) {
            return;
        }
        // Only an empty or null openId is replaced, so an openId the caller supplied is kept; if
        // no user is logged in, it stays empty.
        if (TextUtils.isEmpty(logData.openId)) {
            //通过统一接口
            BizUserInfo currentLoginAccount = NBFAuth.getUserInfo();
            if (currentLoginAccount != null) {
                logData.openId = currentLoginAccount.uid;
            }
        }
        NBFLog.i(TAG, "reportAction sourceScene : " + logData.sourceScene
                + " scene : " + logData.scene + ", "
                + "sourceSlot : " + logData.sourceSlot + ", "
                + "slot : " + logData.slot + ", "
                + "actionType : " + logData.actionType + ", "
                + "extraData: " + logData.extraData
                + ", openId: " + logData.openId
        );

        STLogItem item = new STLogItem();
        // logLevel is set to 100 only in DEV builds; other builds send whatever value STLogItem
        // holds by default.
        if (BuildConfig.BUILD_MODE == Global.AppStatus.DEV) {
            item.logLevel = 100;
        }
        // Sub type 2000 marks Ava records; NBFSTReport sends Beacon records with 2002.
        item.logSubType = 2000;
        item.logData = logData;

        NBFStatLog.reportST(item);
    }

    public static void reportAction(String sourceScene,
                                    String scene,
                                    String sourceSlot,
                                    String slot,
                                    int actionType) {
        AvaBusinessReport data = new AvaBusinessReport();
        data.sourceScene = sourceScene;
        data.scene = scene;
        data.sourceSlot = sourceSlot;
        // Slot A1 is sent as A1__, the same result the next overload gives for two empty sub
        // slots; extraData and openId keep their defaults.
        data.slot = slot + "__";    //补齐子槽位分隔符
        data.actionType = actionType;
        reportAction(data);
    }

    public static void reportAction(String sourceScene,
                                    String scene,
                                    String sourceSlot,
                                    String slot,
                                    String subSlot1,
                                    String subSlot2,
                                    int actionType) {
        AvaBusinessReport data = new AvaBusinessReport();
        data.sourceScene = sourceScene;
        data.scene = scene;
        data.sourceSlot = sourceSlot;
        // The separators are always added: slot A1 with sub slots 2 and empty gives A1_2_, and
        // with both sub slots empty gives A1__.
        data.slot = new StringBuilder(slot).append("_").append(subSlot1).append("_").append(subSlot2).toString();
        data.actionType = actionType;
        reportAction(data);
    }

    public static void reportAction(String sourceScene,
                                    String scene,
                                    String sourceSlot,
                                    String slot,
                                    String subSlot1,
                                    String subSlot2,
                                    int actionType,
                                    String extraData) {
        AvaBusinessReport data = new AvaBusinessReport();
        data.sourceScene = sourceScene;
        data.scene = scene;
        data.sourceSlot = sourceSlot;
        StringBuilder sb = new StringBuilder(slot);

        // Unlike the overload above, an empty sub slot is skipped together with its separator: A1,
        // empty, 3 gives A1_3, and A1 with both sub slots empty stays A1.
        if (!TextUtils.isEmpty(subSlot1)) {
            sb.append("_").append(subSlot1);
        }
        if (!TextUtils.isEmpty(subSlot2)) {
            sb.append("_").append(subSlot2);
        }
        data.slot = sb.toString();
        data.actionType = actionType;
        data.extraData = extraData;
        reportAction(data);
    }

    /**
     * position不足3位数字时候, 补0前缀转成3位
     *
     * @param position
     * @return
     */
    public static String formatPosition(int position) {
        String pos;
        // Pads by magnitude: 7 becomes 007, 42 becomes 042, and 123 or any larger value is kept as
        // it is.
        if (position < 10) {
            pos = "00" + position;
        } else if (position < 100) {
            pos = "0" + position;
        } else {
            pos = "" + position;
        }
        return pos;
    }


}
