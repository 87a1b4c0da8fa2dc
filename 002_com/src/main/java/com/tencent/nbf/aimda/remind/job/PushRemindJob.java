package com.tencent.nbf.aimda.remind.job;

import android.content.Context;
import android.content.Intent;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.jce.PushRemindInfo;
import com.tencent.nbf.basecore.utils.NotificationUtils;

/**
 * Shows reminder pushes (push type 10000, sub-type 10000) as notifications that open the app.
 */
public class PushRemindJob {
    private static final PushRemindJob INSTANCE = new PushRemindJob();

    public static PushRemindJob getInstance() {
        return INSTANCE;
    }

    /** A reminder without title and content is dropped. */
    public void handleRemindInfo(PushRemindInfo info) {
        if (info == null || (isEmpty(info.title) && isEmpty(info.content))) {
            return;
        }
        showPushRemind(info);
    }

    public void showPushRemind(PushRemindInfo info) {
        Context context = AppContextHolder.getAppContext();
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationUtils.sendNotifyMsg(context, info.title, info.content, open);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
