package com.tencent.ngg.multipush.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.ngg.api.download.DownloadReporter;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.PushStores;
import com.tencent.ngg.multipush.utils.PluginUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** Vendor push: the push client is picked by the phone's ROM, and a loaded client is reported. */
@RunWith(RobolectricTestRunner.class)
public class MultiPushContextTest {

    private final CountDownLatch reported = new CountDownLatch(1);
    private final Map<String, String> report = new HashMap<>();

    @Before
    public void setUp() {
        PushStores.install();
        MultiPushHelper.setReportStrategy(new DownloadReporter() {
            @Override
            public boolean report(String event, boolean success, long a, long b, Map<String, String> extra, boolean realTime) {
                report.putAll(extra);
                reported.countDown();
                return true;
            }
        });
    }

    @Test
    public void aHuaweiRomLoadsTheHuaweiClient() throws Exception {
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
        Context context = RuntimeEnvironment.getApplication();
        MultiPushHelper.init(context, false);

        assertEquals(2, PluginUtil.getDeviceType());
        assertTrue(MultiPushContext.getInstance().initPushClient(context, PluginUtil.getDeviceType()));
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals(String.valueOf(0), report.get("B7"));
    }

    @Test
    public void aMiuiRomPicksXiaomiAndAnUnknownRomNone() {
        Context context = RuntimeEnvironment.getApplication();
        MultiPushHelper.init(context, false);
        assertEquals(0, PluginUtil.getDeviceType());
        assertFalse(MultiPushContext.getInstance().initPushClient(context, 0));

        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        assertEquals(1, PluginUtil.getDeviceType());
        assertTrue(MultiPushContext.getInstance().initPushClient(context, 1));
    }
}
