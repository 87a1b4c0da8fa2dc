package com.tencent.ngg.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The launcher badge as the badge service sets it: a count shown, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class BadgeImplTest {

    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restoreManufacturer() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private static Intent lastBadgeBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void countIsShownOnTheLauncherIconThenCleared() {
        Application app = RuntimeEnvironment.getApplication();
        BadgeImpl badge = new BadgeImpl(app);

        assertTrue(badge.handleNotification(app, 5, null));
        Intent shown = lastBadgeBroadcast(app);
        assertEquals(5, shown.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), shown.getStringExtra("badge_count_package_name"));
        assertEquals("com.tencent.nbf.aimda.SplashActivity", shown.getStringExtra("badge_count_class_name"));

        assertTrue(badge.handleNotification(app, 0, null));
        assertEquals(0, lastBadgeBroadcast(app).getIntExtra("badge_count", -1));
    }

    @Test
    public void launcherThatCountsNotificationsGetsTheCountThroughOne() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        BadgeImpl badge = new BadgeImpl(app);

        assertFalse(badge.handleNotification(app, 3, null));

        Notification notification = new Notification.Builder(app, "badge").setContentTitle("3 new").build();
        assertTrue(badge.handleNotification(app, 3, notification));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(3, posted.get(0).number);
    }
}
