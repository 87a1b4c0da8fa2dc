package com.tencent.nbf.pluginframework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.robot.ava.PluginConfig;
import com.tencent.shell.plugin.framework.ActivityContainer;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;
import com.tencent.shell.plugin.framework.PluginManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug-in load as FrameworkApplication starts it: the archive is installed from the app's
 * assets, its manifest gives the plug-in's activities, its classes resolve through the app's class
 * loader, and its PluginConfig registers the "AvatarAva" link receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class NBFPluginManagerTest {

    @Test
    public void pluginLoadsFromItsArchiveAndRegistersItsLinkReceiver() throws Exception {
        Application app = PluginBackend.loadPlugin();

        String pkg = "com.tencent.nbf.robot.ava";
        LoadedPluginInfo loaded = PluginManager.getInstance().getLoadedPlugin(pkg);
        assertTrue(new File(loaded.pluginInfo.filePath).isFile());
        assertEquals(109, loaded.components.getActivities().size());
        assertSame(PluginConfig.class, loaded.classLoader.loadClass(pkg + ".PluginConfig"));
        assertEquals("com.tencent.shell.ShellStub$Activity1", ActivityContainer.getInstance()
                .getShellActivity(new ComponentName(pkg, pkg + ".main.MainFrameActivity")));
        assertTrue(LinkStub.getInstance().forward(app, "uniavatar://AvatarAva?page=mainframe", null));
    }

    @Test
    public void shellsEndAtTheNinetyNinthStub() {
        ActivityContainer container = new ActivityContainer();
        for (int i = 0; i < 99; i++) {
            container.allocShellActivity(new ComponentName("p", "p.A" + i));
        }
        assertEquals("com.tencent.shell.ShellStub$Activity99", container.getShellActivity(new ComponentName("p", "p.A98")));
        container.allocShellActivity(new ComponentName("p", "p.A99"));
        assertNull(container.getShellActivity(new ComponentName("p", "p.A99")));
    }
}
