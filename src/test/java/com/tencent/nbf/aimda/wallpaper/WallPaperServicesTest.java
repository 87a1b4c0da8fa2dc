package com.tencent.nbf.aimda.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.wallpaper.service.MainApplicationService;
import com.tencent.nbf.aimda.wallpaper.service.WallPaperHelperService;
import com.tencent.trbt.service.MainApplicationServiceHelper;
import com.tencent.trbt.service.WallPaperServiceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The wallpaper process asks the main application to start, then drives the wallpaper through the helper service. */
@RunWith(RobolectricTestRunner.class)
public class WallPaperServicesTest {

    @Test
    public void mainApplicationConnectsToTheWallpaperAndStartsAndStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        IBinder helperBinder = Robolectric.buildService(WallPaperHelperService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WallPaperHelperService.class), helperBinder);
        MainApplicationService main = Robolectric.buildService(MainApplicationService.class).create().get();

        MainApplicationServiceHelper remote = MainApplicationServiceHelper.MainApplicationServiceStub.asInterface(main.onBind(new Intent()));
        remote.startMainApplication();
        ShadowLooper.idleMainLooper();

        WallPaperServiceHelper wallpaper = WallPaperServiceHolder.getInstance().getService();
        assertNotNull(wallpaper);
        wallpaper.startWallPaper();
        assertTrue(WallPaperController.getInstance().isRunning());
        wallpaper.stopWallPaper();
        assertFalse(WallPaperController.getInstance().isRunning());
    }
}
