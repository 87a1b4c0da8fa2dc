/*
 * Forwards badge-count updates to a notification handler loaded by ServiceLocator. init resolves
 * the handler once and keeps it in a static field. notifyBadge checks that field first and, when
 * no handler was loaded, logs an error and returns false.
 */
package com.tencent.ngg.api.badge;

import android.app.Notification;
import android.content.Context;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.notify.NotificationHandler;
import com.tencent.ngg.utils.Logger2;

public class BadgeManager {

    private static NotificationHandler badgeImpl;

    private static boolean isInitialized() {

        if (badgeImpl == null) {
            Logger2.logError("--------------------------------------------\n"
                    + "please initialize with \n"
                    + "NggBadge.init(xxx);\n"
                    + "first!--------------------------------------------\n");
        }

        return badgeImpl != null;
    }

    public static void init(Context appContext) {
        // Later init calls do nothing once a handler exists. A failed lookup leaves the field
        // null, so the next init call tries again.
        if (null == badgeImpl) {
            String implClass;
            implClass = String.format("com.tencent.ngg.badge.%sBadgeImpl", "");
            badgeImpl = ServiceLocator.getInstance(appContext).getImpl(NotificationHandler.class, implClass);
        }
    }

    public static boolean notifyBadge(Context appContext, int badgeNumber, Notification noti) {

        if (isInitialized()) {
            return badgeImpl.handleNotification(appContext, badgeNumber, noti);
        } else {
            return false;
        }
    }
}
