/*
 * Maps the NBF badge API onto BadgeManager through a lazily created singleton. init passes the
 * context to BadgeManager, and applyCount forwards the count and notification and returns whatever
 * notifyBadge reports.
 */
package com.tencent.nbf.pluginframework.core;

import android.app.Notification;
import android.content.Context;

import com.tencent.nbf.basecore.api.badge.NBFBadgeBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.api.badge.BadgeManager;

public class NBFBadgeStub extends NBFBadgeBase {

    private static final String TAG = "NBFBadgeStub";
    private static volatile NBFBadgeStub sInstance = null;

    public static NBFBadgeStub getInstance() {
        if (sInstance == null) {
            synchronized (NBFBadgeStub.class) {
                if (sInstance == null) {
                    sInstance = new NBFBadgeStub();
                }
            }
        }
        // This logs on every call, not only when the instance is first created.
        NBFLog.d(TAG, "NBFBadgeStub getsInstance return");
        return sInstance;
    }

    public void init(Context context) {
        BadgeManager.init(context);
    }

    @Override
    public boolean applyCount(Context context, int number, Notification notification) {
        return BadgeManager.notifyBadge(context, number, notification);
    }
}
