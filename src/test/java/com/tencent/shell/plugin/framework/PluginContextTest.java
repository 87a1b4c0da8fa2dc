package com.tencent.shell.plugin.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.ui.activity.SwitchLoginActivity;
import com.tencent.shell.plugin.proxy.SdkProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The context the plug-in framework hands to plug-in code: pages it opens through it start in the
 * host app, the plug-in's own pages through the framework's proxy launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {

    @Test
    public void pluginContextOpensHostPagesAndItsOwnPages() throws Exception {
        Application app = PluginBackend.loadPlugin();
        Context plugin = NBFPluginManager.getInstance().getPluginContext("com.tencent.nbf.robot.ava");

        // a host page, named as plug-in code names it (the context's package is the host's)
        plugin.startActivity(new Intent(plugin, AboutActivity.class));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // a page of the plug-in goes through the proxy launcher
        plugin.startActivity(new Intent().setClassName("com.tencent.nbf.robot.ava", SwitchLoginActivity.class.getName()));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(SdkProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SwitchLoginActivity.class.getName(), started.getStringExtra("class"));
    }
}
