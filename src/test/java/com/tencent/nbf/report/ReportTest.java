package com.tencent.nbf.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.beacon.event.UserAction;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.nbf.AppContextHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Events built by BeaconReportUtils reach the analytics queue with their fixed keys; crashes go to
 * the crash reporter once CrashReportUtils is initialised, except the filtered rendering errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTest {
    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // an earlier test in this JVM may have started the app, which initialises crash reporting
        ReflectionHelpers.setStaticField(CrashReportUtils.class, "hasInit", false);
    }

    @Test
    public void eventKeepsFailCodeAndExtraParamsInItsKeys() {
        BeaconReportUtils.init(RuntimeEnvironment.getApplication(), "store", true);
        BeaconReportUtils.report("open_device", false, 1200L, 5, "a", "b");

        List<UserAction.Event> queue = UserAction.getQueuedEvents();
        UserAction.Event event = queue.get(queue.size() - 1);
        assertEquals("open_device", event.name);
        assertFalse(event.success);
        assertEquals(1200L, event.elapse);
        assertEquals("5", event.params.get("B6"));
        assertEquals("false", event.params.get("B4"));
        assertEquals("a", event.params.get("B8"));
        assertEquals("b", event.params.get("B9"));
        assertTrue(event.params.get("B1").endsWith("_store"));
    }

    @Test
    public void crashesAreReportedAfterInitButRenderingErrorsOnlyLogged() {
        int before = CrashReport.getReports().size();
        CrashReportUtils.reportException(1, "early", "before init", "cause", false);
        assertEquals(before, CrashReport.getReports().size());

        CrashReportUtils.init(RuntimeEnvironment.getApplication(), "store", true);
        CrashReportUtils.reportException(1, "gl", "eglSwap: EGL_BAD_ALLOC", "cause", false);
        assertEquals(before, CrashReport.getReports().size());
        CrashReportUtils.reportException(2, "npe", "null pointer", "cause", true);
        assertEquals(before + 1, CrashReport.getReports().size());
        assertTrue(CrashReport.getReports().get(before).contains("UnityException"));
    }
}
