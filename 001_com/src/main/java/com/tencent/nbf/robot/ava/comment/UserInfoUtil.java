/*
 * Picks a regular or spare user record by guide mode, logs its uid, and exposes that uid and
 * whether a spare record exists.
 */
package com.tencent.nbf.robot.ava.comment;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;

/**
 * 工具类，用于获取用户信息
 */
public class UserInfoUtil {
    public static BizUserInfo getUserInfo(int guideMode) {
        BizUserInfo info;
        // Modes 0 and 1 read the regular record. Any other value, such as 2 or -1, reads the spare
        // record.
        if (guideMode == 0 || guideMode == 1) {
            info = NBFUserInfoUtil.getUserInfo(false);
        } else {
            info = NBFUserInfoUtil.getSpareInfo();
        }

        NBFLog.i("UserInfoUtil", "getUserInfo : guideMode = " + guideMode + ", info = " + (info != null ? info.uid : "uid is empty!"));
        return info;
    }

    public static String getUid(int guideMode) {
        BizUserInfo info = getUserInfo(guideMode);
        // A missing record yields an empty string rather than null, so callers need no null check.
        return info != null ? info.uid : "";
    }

    public static boolean hasSpareInfo() {
        BizUserInfo info = NBFUserInfoUtil.getSpareInfo();
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }
}
