package com.tencent.nbf.basecore.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page report goes through the interceptors the app added (as AvaApplication adds its B8
 * filler), with its string and number parameters in the B and C fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBFSTReportTest {

    @Test
    public void reportPassesTheInterceptorsWithItsParameters() {
        final List<BeaconBusinessReport> seen = new ArrayList<>();
        NBFSTReport.addInterceptor(new NBFSTReport.ReportInterceptor() {
            @Override
            public void onIntercept(BeaconBusinessReport report) {
                report.B8 = "2";
                seen.add(report);
            }
        });

        NBFSTReport.reportAction("battle_video", "mainframe", NBFSTReport.formatPosition(7), "click",
                NBFSTReport.createParamC(3, 4), "vid-1", null);

        BeaconBusinessReport report = seen.get(seen.size() - 1);
        assertEquals("battle_video", report.scene);
        assertEquals("007", report.position);
        assertEquals("vid-1", report.B1);
        assertEquals("", report.B2);
        assertEquals(4, report.C2);
        assertEquals("2", report.B8);
    }

    @Test
    public void tooManyParametersFillNoField() {
        final List<BeaconBusinessReport> seen = new ArrayList<>();
        NBFSTReport.addInterceptor(new NBFSTReport.ReportInterceptor() {
            @Override
            public void onIntercept(BeaconBusinessReport report) {
                seen.add(report);
            }
        });

        NBFSTReport.reportAction("s", "", "001", "e", new int[]{1, 2, 3, 4, 5, 6});

        assertEquals(0, seen.get(seen.size() - 1).C1);
        assertEquals("", seen.get(seen.size() - 1).B1);
    }
}
