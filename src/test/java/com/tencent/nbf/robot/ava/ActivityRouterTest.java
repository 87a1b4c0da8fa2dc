package com.tencent.nbf.robot.ava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The plug-in's page router: a page it has no screen for reports that it can't open and starts nothing. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    @Test
    public void unknownPageReportsItCannotOpen() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("page", "no_such_page");
        assertFalse(new ActivityRouter().navigate(app, "no_such_page", "10001", "menu", params));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.page_cannot_open, "no_such_page"), ShadowToast.getTextOfLatestToast());
    }
}
