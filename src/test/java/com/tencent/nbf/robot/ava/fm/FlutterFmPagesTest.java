package com.tencent.nbf.robot.ava.fm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FM pages (link pages FmHome, FmCity, FmNormalType): each Flutter container asks for its own Flutter page. */
@RunWith(RobolectricTestRunner.class)
public class FlutterFmPagesTest {

    @Test
    public void eachFmLinkOpensAContainerForItsOwnPage() throws Exception {
        Application app = PluginBackend.loadPlugin();
        LinkUtils.linkToFlutterFmHome(app, null);
        assertEquals("fm_main", opened(app).getContainerName());
        LinkUtils.linkToFlutterFmCityType(app, null);
        assertEquals("fm_city", opened(app).getContainerName());
        LinkUtils.linkToFlutterFmNormalType(app, null);
        assertEquals("fm_list", opened(app).getContainerName());
    }

    private static FlutterPageActivity opened(Application app) throws Exception {
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        return (FlutterPageActivity) Robolectric.buildActivity(page.asSubclass(FlutterPageActivity.class), started).setup().get();
    }
}
