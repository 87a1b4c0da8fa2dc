package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.shell.plugin.framework.PluginClassResolver;

import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The plug-in's debug entry page (PluginConfig's entry activity): its main-frame button needs a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        PluginBackend.start();
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
    }

    private TestActivity entry() {
        Intent intent = new Intent().setClassName(app, TestActivity.class.getName());
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    /** The plug-in page the entry opened: the framework starts it in a ShellStub activity. */
    private String opened() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        return PluginClassResolver.loadComponentClass(next.getComponent().getClassName(), false).getName();
    }

    @Test
    public void signedInUserGoesToTheMainFrame() throws Exception {
        PluginBackend.signIn("user-1");
        TestActivity page = entry();
        page.findViewById(R.id.btn_main_frame).performClick();
        assertEquals("com.tencent.nbf.robot.ava.main.MainFrameActivity", opened());
    }

    @Test
    public void signedOutUserIsSentToTheTestSignIn() throws Exception {
        TestActivity page = entry();
        page.findViewById(R.id.btn_main_frame).performClick();
        assertEquals(TestLoginActivity.class.getName(), opened());
    }
}
