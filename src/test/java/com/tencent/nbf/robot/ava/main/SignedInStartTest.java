package com.tencent.nbf.robot.ava.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.aimda.SplashActivity;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.pluginframework.NBFCoreServiceManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.device.DeviceAddActivity;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A signed-in user: the launcher screen sends one who has been in the app before through
 * uniavatar://AvatarAva?page=mainframe to the main frame, and one with no speaker yet through
 * page=deviceAdd to device setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class SignedInStartTest {

    @Before
    public void signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NBFSettings.set("key_privacy_perm_allowed", true);
        // what the app's start runs once the privacy terms were allowed on an earlier run
        NBFCoreServiceManager.getInstance().runPermissionInitTasks();
        PluginBackend.signIn("user-1");
    }

    /** The screen the launcher opens next, run as the plug-in class its ShellStub stands for. */
    private static Activity nextScreen(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // the device list comes back from the backend on another thread
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertNotNull("the launcher opened nothing", next);
        Class<?> cls = PluginClassResolver.loadComponentClass(next.getComponent().getClassName(), false);
        if (cls == null) {
            cls = Class.forName(next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void returningUserReachesTheMainFrame() throws Exception {
        NBFSettings.set("key_has_enter_main_page", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity shown = nextScreen(splash);
        assertEquals(MainFrameActivity.class, shown.getClass());
        // the header is shown as the first row of the friend-circle list
        View header = shown.findViewById(R.id.header_layout);
        assertNotNull(header);
        assertTrue(header.getParent() instanceof RecyclerView);
    }

    @Test
    public void firstStartWithoutSpeakerGoesToDeviceSetup() throws Exception {
        NBFSettings.set("key_has_enter_main_page", false);
        NBFDeviceService.setUserDeviceInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity shown = nextScreen(splash);
        assertEquals(DeviceAddActivity.class, shown.getClass());
    }
}
