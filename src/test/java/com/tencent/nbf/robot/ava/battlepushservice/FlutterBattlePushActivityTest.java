package com.tencent.nbf.robot.ava.battlepushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.ActivityRouter;

import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The battle push page (link page flutter_battle_push): its Flutter side starts the battle push service through
 * the page's channel, and leaving the page stops it; the page's Lottie plug-in is registered once.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBattlePushActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
    }

    @Test
    public void theFlutterSideStartsTheServiceAndLeavingThePageStopsIt() throws Exception {
        Intent started = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("flutter_battle_push"));
        ActivityController<FlutterBattlePushActivity> controller = Robolectric.buildActivity(FlutterBattlePushActivity.class, started).setup();
        FlutterBattlePushActivity page = controller.get();
        assertTrue(page.hasPlugin("com.tencent.nbf.basecore.lottie.FlutterLottiePlugin"));

        assertTrue(page.getFlutterView().dispatch("robot.flutter.battlePush", new MethodCall("startService", null), null));
        assertEquals("com.tencent.nbf.aimda.battlepush.BattlePushService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        controller.pause().stop().destroy();
        assertEquals("com.tencent.nbf.aimda.battlepush.BattlePushService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
