/*
 * Passes badge count requests to an NBFBadgeBase implementation looked up lazily from NBFModules
 * by its plugin stub class name. Returns false when no implementation is available.
 */
package com.tencent.nbf.basecore.api.badge;

import android.app.Notification;
import android.content.Context;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * 角标
 */
public class NBFBadge {
    private static final String TAG = "NBFBadge";
    private static NBFBadgeBase mBadgeStub = null;
    /**
     * Retries the lookup while the stub is null and logs each failure; true means mBadgeStub can
     * be used.
     */
    private static boolean check() {
        if (mBadgeStub == null) {
            final String cls = String.format("com.tencent.nbf.pluginframework.core.%sNBFBadgeStub", "");
            mBadgeStub = NBFModules.getInstance().getChannelInstance(NBFBadgeBase.class, cls);
        }

        if (mBadgeStub == null) {
            NBFLog.e(TAG, "NBFBadgeBase is null");
            return false;
        }

        return true;
    }

    public static boolean applyCount(Context context, int count, Notification data) {
        if (check()) {
            return mBadgeStub.applyCount(context, count, data);
        }

        return false;
    }
}
