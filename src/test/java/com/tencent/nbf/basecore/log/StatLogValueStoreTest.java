package com.tencent.nbf.basecore.log;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.pluginframework.NBFCoreServiceManager;
import com.tencent.ngg.log.utils.ConfigUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stat log of the started app keeps its own values (here when the app came to the front, which
 * its time-in-front report is measured from) in the store the app gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class StatLogValueStoreTest {

    @Test
    public void theStartOfTheTimeInFrontIsKept() throws Exception {
        // what the app's start runs once the privacy terms were allowed
        NBFSettings.set("key_privacy_perm_allowed", true);
        NBFCoreServiceManager.getInstance().runPermissionInitTasks();
        long opened = System.currentTimeMillis() / 1000L;
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // noted 3 s after the app comes to the front

        assertTrue(ConfigUtils.getLongValue("", "key_app_foreground_start", 0L) >= opened);
    }
}
