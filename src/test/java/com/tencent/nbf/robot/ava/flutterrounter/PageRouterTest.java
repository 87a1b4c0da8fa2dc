package com.tencent.nbf.robot.ava.flutterrounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.idlefish.flutterboost.FlutterBoostPlugin;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.activity.AlarmMainActivity;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A page the Flutter side opens ("Jump*Page") goes through the main frame's flutter_boost platform,
 * PageRouter and IntentProxy to the page's link; pages a tourist (no speaker ever) may not use are
 * refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        PluginBackend.start();
        PluginBackend.signIn("user-1");
        NBFDeviceService.setUserDeviceInfo(null);
    }

    private MainFrameActivity mainFrame() {
        MainFrameActivity frame = PluginBackend.mainFrame();
        // the main frame's own start may already have opened pages; only what the Flutter page opens counts
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        return frame;
    }

    @Test
    public void flutterAlarmActionOpensTheAlarmPage() throws Exception {
        MainFrameActivity frame = mainFrame();
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        NBFDeviceService.setUserDeviceInfo(devices);

        FlutterBoostPlugin.openPage(frame, "JumpAlarmMainPage?from=flutter", null, 0);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmMainActivity.class, PluginClassResolver.loadComponentClass(opened.getComponent().getClassName(), false));
        assertEquals("flutter", opened.getStringExtra("from"));
    }

    @Test
    public void touristIsRefusedTheContactsPage() {
        MainFrameActivity frame = mainFrame();

        FlutterBoostPlugin.openPage(frame, "JumpContractsPage", null, 0);

        assertNull(shadowOf(app).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("游客无法访问该页面", toast.getText().toString());
    }
}
