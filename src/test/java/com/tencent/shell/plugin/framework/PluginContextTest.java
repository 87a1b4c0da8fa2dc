package com.tencent.shell.plugin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.ui.activity.SwitchLoginActivity;
import com.tencent.shell.plugin.proxy.SdkProxyActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The context the plug-in framework hands to plug-in code: pages it opens through it start in the
 * host app, the plug-in's own pages through the framework's proxy launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {
    /** The plug-in loaded here belongs to this test's application; the next test loads its own. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NBFPluginManager.class, "instance", null);
    }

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

    @Test
    public void aPluginPageOpenedBeforeTheLoadIsMarkedDoesNotHoldTheMainThread() throws Exception {
        PluginBackend.loadPlugin();
        NBFPluginManager manager = NBFPluginManager.getInstance();
        // the load is marked done on the main thread, so only this thread can free a main thread held for it
        ReflectionHelpers.setField(manager, "loaded", false);
        AtomicBoolean held = new AtomicBoolean();
        Thread watch = new Thread(() -> {
            try {
                Thread.sleep(5000);
                held.set(true);
                ReflectionHelpers.setField(manager, "loaded", true);
            } catch (InterruptedException e) {
            }
        });
        watch.start();
        Intent page = new Intent().putExtra("package", "com.tencent.nbf.robot.ava").putExtra("class", SwitchLoginActivity.class.getName());
        Robolectric.buildActivity(SdkProxyActivity.class, page).create();
        watch.interrupt();
        watch.join();
        assertFalse(held.get());
    }
}
