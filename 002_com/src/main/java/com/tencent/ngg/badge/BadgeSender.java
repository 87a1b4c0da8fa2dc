package com.tencent.ngg.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Sends the badge count of the app's launcher icon to the launcher.
 */
public final class BadgeSender {

    static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    static final String EXTRA_BADGE_COUNT = "badge_count";
    static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    private static final int BADGE_NOTIFICATION_ID = 0x62616467;

    /** Launchers that take the count through the common badge broadcast. */
    private static final LauncherBadger BROADCAST_BADGER = new LauncherBadger() {
        @Override
        public void applyBadge(Context context, ComponentName componentName, int badgeCount)
                throws ShortcutBadgeException {
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra(EXTRA_BADGE_COUNT, badgeCount);
            intent.putExtra(EXTRA_PACKAGE_NAME, componentName.getPackageName());
            intent.putExtra(EXTRA_CLASS_NAME, componentName.getClassName());
            try {
                context.sendBroadcast(intent);
            } catch (RuntimeException e) {
                throw new ShortcutBadgeException("unable to send badge broadcast: " + e.getMessage());
            }
        }

        @Override
        public List<String> getLauncherPackages() {
            return Collections.emptyList();
        }
    };

    private BadgeSender() {
    }

    /** A count of 0 or less clears the badge. Returns false when the app has no launcher activity. */
    public static boolean setBadge(Context context, int count) {
        ComponentName component = launcherComponent(context);
        if (component == null) {
            return false;
        }
        try {
            BROADCAST_BADGER.applyBadge(context, component, Math.max(count, 0));
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    /** For launchers that count the messages of a posted notification. */
    public static void setBadgeWithNotification(Context context, Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, Math.max(count, 0));
        } catch (Exception e) {
            notification.number = Math.max(count, 0);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(BADGE_NOTIFICATION_ID, notification);
        }
    }

    private static ComponentName launcherComponent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? null : intent.getComponent();
    }
}
