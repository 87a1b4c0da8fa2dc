/*
 * Picks a status code for a layout's reporting info and then sends one report action for it.
 * fillAndReportSTLogInfo stops when the layout or its STLogInfo is null, or when the scene is in
 * the skip list. For two scenes a helper sets the status from the layout's name, and every other
 * scene is reported with the status it already had. The helpers write into the layout's own
 * STLogInfo object, so the new status stays on that object after the report.
 */
package com.tencent.nbf.basecore.leaf.utils;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;

/**
 * Leaf上报Utils
 */
public class LeafSTUtils {

    // 填充上报状态并上报动作
    public static void fillAndReportSTLogInfo(DyBaseDataModel dyBaseDataModel, DyViewLayout dyViewLayout) {
        if (dyViewLayout == null) {
            return;
        }
        STLogInfo stLogInfo = dyViewLayout.stInfo;
        if (stLogInfo == null) {
            return;
        }
        String dataId = dyBaseDataModel.dataId;
        String name = dyViewLayout.name;
        // Switching on a String throws NullPointerException when scene is null, so scene must be
        // set before this call.
        switch (stLogInfo.scene) {
            // 这些场景这里不做处理
            case "":
            case "301700":
            case "300507":
            case "301701":
            case "300505":
            case "300501":
            case "300506":
                return;
            case "301800":
                fillMessageCenterST(stLogInfo, name);
                break;
            case "301900":
                fillFeedDetailST(stLogInfo, name, dyBaseDataModel);
                break;
            default:
                break;
        }

        // Sends the status, possibly just updated, with the fixed value 200 for every report.
        NBFSTInfo.reportAction(stLogInfo.sourceScene, stLogInfo.scene, stLogInfo.sourceSlot, stLogInfo.slot, stLogInfo.subPosition, stLogInfo.status, 200, stLogInfo.extraData);
    }

    private static void fillMessageCenterST(STLogInfo stLogInfo, String name) {
        switch (name) {
            case "avatar":
            case "avatar1":
            case "user_name":
                stLogInfo.status = "01";
                break;
            case "div":
            case "comment_thumbnail_layout":
            case "thumbnail_layout":
            case "webContent":
                stLogInfo.status = "02";
                break;
            default:
                break;
        }
    }

    /**
     * For comment_praise, a like_status of "1" gives "02" and any other value, including a missing
     * key, gives "01"; names outside the three cases leave status as it was.
     */
    private static void fillFeedDetailST(STLogInfo stLogInfo, String name, DyBaseDataModel dyBaseDataModel) {
        switch (name) {
            case "comment_more":
                stLogInfo.status = "03";
                break;
            case "user_icon":
                stLogInfo.status = "04";
                break;
            case "comment_praise":
                if ("1".equals(dyBaseDataModel.viewDataMap.get("like_status"))) {
                    stLogInfo.status = "02";
                } else {
                    stLogInfo.status = "01";
                }
                break;
            default:
                break;
        }
    }
}
