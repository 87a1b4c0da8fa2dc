package com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.TimerUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DefaultConnectionClient;
import com.tencent.ngg.utils.AppContext;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Heartbeats of the keep-alive channel: the connection client arms a wake alarm for WakeReceiver one heartbeat
 * interval (270 s) ahead; an alarm that arrives before half the interval is ignored, one that arrives on time is
 * handled and the next one is armed.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (another instrumentation set): the keep-alive connection kept in PlatformConnection's
// static field is built here against no gateway and must not reach the channel tests that start a gateway.
@Config(instrumentedPackages = "com.tencent.cgcore.network.push.keep_alive.core.common.platform")
public class HeartbeatAlarmTest {
    private static final String HEART_BEAT = "com.tencent.halley.action.HEART_BEAT";
    private static final long INTERVAL = 270000L;

    @Test
    public void wakeAlarmIsArmedEachIntervalAndEarlyArrivalsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        SDKBaseInfo.initSDKBaseInfo(317, app, "uuid-1");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        long start = SystemClock.elapsedRealtime();
        new DefaultConnectionClient(317, "test", "127.0.0.1", 1, null, null);
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(start + INTERVAL, first.getTriggerAtMs());
        assertEquals(WakeReceiver.class.getName(),
                shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        new WakeReceiver().onReceive(app, new Intent(HEART_BEAT));
        assertEquals(start + INTERVAL, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        ShadowSystemClock.advanceBy(Duration.ofMillis(INTERVAL - 10000));
        new WakeReceiver().onReceive(app, new Intent(HEART_BEAT));
        assertEquals(start + 2 * INTERVAL, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aTimerTaskThatThrowsLeavesTheOthersRunning() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        TimerUtil.getInstance().updateSchedule(() -> {
            throw new IllegalStateException("task failed");
        }, 0);
        TimerUtil.getInstance().updateSchedule(ran::countDown, 200);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
