package com.tencent.nbf.robot.leaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.leaf.fragment.CardActionLinkTest;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.utils.LeafResources;
import com.tencent.shell.plugin.framework.ActivityContainer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The plug-in's leaf wiring, as the main frame runs it: card actions the card engine has no route
 * for go to the plug-in's IntentProxy, which opens the page through the plug-in's links, and named
 * images resolve to the plug-in's own drawables.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafSetupTest {
    private Application app;
    private CommonCardFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafSetup.initialized = false; // an earlier test's application may have run it
        LeafSetup.init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CommonCardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void clickCard(String action) {
        Map<String, String> data = new HashMap<>();
        data.put("title_text", "Card");
        data.put("card_event", action);
        CardActionLinkTest.click(fragment, data);
    }

    @Test
    public void silenceCardOpensTheSilencePageThroughIntentProxy() {
        clickCard("JumpSilencePage");

        Intent started = shadowOf(app).getNextStartedActivity();
        String pkg = "com.tencent.nbf.robot.ava";
        assertEquals(ActivityContainer.getInstance().getShellActivity(
                new ComponentName(pkg, pkg + ".ui.activity.SilenceActivity")), started.getComponent().getClassName());
    }

    @Test
    public void aTouristIsKeptFromTheAlarmPage() {
        UserDeviceInfo noDevices = new UserDeviceInfo();
        noDevices.boxs = new HashMap<>();
        noDevices.boxsUsed = new HashMap<>();
        NBFDeviceService.setUserDeviceInfo(noDevices);
        clickCard("JumpAlarmMainPage");

        assertNull(shadowOf(app).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("游客无法访问该页面", toast.getText().toString());
    }

    @Test
    public void namedCardImagesAreThePluginsDrawables() {
        int female = LeafResources.getInstance(app).getMyResLinkHashMap().get("female");
        assertEquals(0x31020152, female);
        assertTrue(app.getResources().getDrawable(female) != null);
        assertEquals("com.tencent.nbf.robot.ava:drawable/female", app.getResources().getResourceName(female));
    }
}
