package com.tencent.nbf.robot.ava.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ui.activity.SwitchLoginActivity;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A plug-in link (uniavatar://AvatarAva?page=NAME) goes through the plug-in's link receiver and page
 * router to the page's activity, which runs in the ShellStub activity the framework handed out for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLinkTest {

    @Before
    public void pluginLoaded() throws Exception {
        Application app = PluginBackend.loadPlugin();
    }

    @Test
    public void switchLoginLinkOpensItsPageInAShell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LinkStub.getInstance().forward(app, "uniavatar://AvatarAva?page=switch_login&from=menu", null));

        Intent started = shadowOf(app).getNextStartedActivity();
        String shell = started.getComponent().getClassName();
        assertTrue(shell, shell.startsWith("com.tencent.shell.ShellStub$Activity"));
        Class<?> page = PluginClassResolver.loadComponentClass(shell, false);
        assertEquals(SwitchLoginActivity.class, page);
        assertEquals("menu", started.getStringExtra("from"));

        Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_qq_login).getVisibility());
        // no WeChat on this phone: its sign-in entry is hidden
        assertEquals(View.GONE, shown.findViewById(R.id.rl_wx_login).getVisibility());
    }
}
