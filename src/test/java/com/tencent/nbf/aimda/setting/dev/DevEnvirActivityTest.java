package com.tencent.nbf.aimda.setting.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.pluginframework.NetEnvCache;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.phone.trbt.R;

import com.tencent.nbf.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The developer environment page: with nothing stored it starts on the test hosts; tapping a row
 * switches the request or push host, keeps it in NetEnvCache "net.info" and moves the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevEnvirActivityTest {

    @Before
    public void startApp() {
        // as FrameworkApplication.onCreate does
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // an earlier test in this JVM may have started the app, which set the ngg context to its own
        com.tencent.ngg.utils.AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    /** The page writes from the main thread, so the cache file is written on the pool: wait for it. */
    private static NetEnvCache stored(String netDomain, String netPushDomain) throws InterruptedException {
        NetEnvCache env = null;
        for (int i = 0; i < 500; i++) {
            env = (NetEnvCache) NBFJceCache.getInstance().readJceFromCache("net.info", NetEnvCache.class);
            if (env != null && netDomain.equals(env.netDomain) && netPushDomain.equals(env.netPushDomain)) {
                break;
            }
            Thread.sleep(20);
        }
        return env;
    }

    @Test
    public void switchingTheEnvironmentKeepsTheNewHosts() throws Exception {
        DevEnvirActivity page = Robolectric.buildActivity(DevEnvirActivity.class).setup().get();

        NetEnvCache env = stored("proxy-test.example", "keepalive-test.example");
        assertEquals("proxy-test.example", env.netDomain);
        assertEquals("keepalive-test.example", env.netPushDomain);
        assertTrue(page.findViewById(R.id.gg).isSelected());

        page.findViewById(R.id.gl).performClick();
        page.findViewById(R.id.gm).performClick();

        env = stored("proxy.example", "keepalive-dev.example");
        assertEquals("proxy.example", env.netDomain);
        assertEquals("keepalive-dev.example", env.netPushDomain);
        assertTrue(page.findViewById(R.id.gb).isSelected());
        assertFalse(page.findViewById(R.id.gg).isSelected());
        assertTrue(page.findViewById(R.id.gc).isSelected());

        // a new page reads the kept choice
        DevEnvirActivity again = Robolectric.buildActivity(DevEnvirActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.gb).isSelected());
    }

    /** Each row names the environment it switches to, and its tick shows whether that host is the chosen one. */
    @Test
    public void rowsNameTheirEnvironmentAndTicksTellTheChosenOne() {
        DevEnvirActivity page = Robolectric.buildActivity(DevEnvirActivity.class).setup().get();
        PluginBackend.layout(page.getWindow().getDecorView());

        TextView live = page.findViewById(R.id.gl);
        assertTrue(live.getText().toString().contains("Live"));
        assertTrue(PluginBackend.onScreen(live));
        ImageView liveTick = page.findViewById(R.id.gb);
        ImageView testTick = page.findViewById(R.id.gg);
        assertTrue(PluginBackend.onScreen(liveTick));
        assertNotEquals(((GradientDrawable) testTick.getDrawable().getCurrent()).getColor(),
                ((GradientDrawable) liveTick.getDrawable().getCurrent()).getColor());
    }
}
