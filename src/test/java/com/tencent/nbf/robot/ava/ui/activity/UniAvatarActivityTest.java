package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.wallpaper.WallPaperController;
import com.tencent.nbf.aimda.wallpaper.WallPaperServiceHolder;
import com.tencent.nbf.aimda.wallpaper.service.MainApplicationService;
import com.tencent.nbf.aimda.wallpaper.service.WallPaperHelperService;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.main.ai.AiModelView;
import com.tencent.nbf.unitycore.UniuniBridge;
import com.tencent.shell.plugin.framework.PluginClassResolver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The Unity avatar page, opened by its link: the avatar view in its container, Unity's events. */
@RunWith(RobolectricTestRunner.class)
public class UniAvatarActivityTest {

    @Before
    public void pluginLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // the event bus's thread belonged to the test that made it
        ReflectionHelpers.setStaticField(NBFEventDispatcher.class, "sInstance", null);
        PluginBackend.loadPlugin();
    }

    @Test
    public void linkOpensTheAvatarAndUnityCanCloseIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("key_role_type", "14005");
        LinkUtils.linkToUniAvatarActivity(app, extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UniAvatarActivity.class,
                PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false));
        ActivityController<UniAvatarActivity> shown = Robolectric.buildActivity(UniAvatarActivity.class, started).setup();
        UniAvatarActivity page = shown.get();

        ViewGroup container = page.findViewById(R.id.rl_uni_container);
        assertTrue(container.getChildAt(0) instanceof AiModelView);

        Message msg = NBFEventDispatcher.getInstance().obtainMessage();
        msg.what = 102008;
        NBFEventDispatcher.getInstance().sendMessage(msg);
        PluginBackend.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        shown.pause().stop().destroy();
    }

    @Test
    public void setWallPaperStartsTheWallpaperService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkUtils.linkToUniAvatarActivity(app, new Bundle());
        ActivityController<UniAvatarActivity> shown =
                Robolectric.buildActivity(UniAvatarActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        UniAvatarActivity page = shown.get();

        UniuniBridge.getInstance().setWallPaper("/data/avatar/daji.pkg");
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        ServiceInfo declared = app.getPackageManager().getServiceInfo(wallpaper, 0);
        assertEquals(app.getPackageName() + ":wallpaper", declared.processName);
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
        // The system starts the chosen wallpaper; it has the main application connect back to it.
        Intent main = new Intent(app, MainApplicationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(main, main.getComponent(),
                Robolectric.buildService(MainApplicationService.class).create().get().onBind(main));
        Intent helper = new Intent(app, WallPaperHelperService.class).setAction(WallPaperHelperService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(helper, helper.getComponent(),
                Robolectric.buildService(WallPaperHelperService.class).create().get().onBind(helper));
        WallpaperService service = Robolectric.buildService(
                Class.forName(wallpaper.getClassName()).asSubclass(WallpaperService.class)).create().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(WallPaperServiceHolder.getInstance().getService());
        service.onCreateEngine().onVisibilityChanged(true);
        assertTrue(WallPaperController.getInstance().isRunning());
        shown.pause().stop().destroy();
    }
}
