package com.tencent.nbf.unitycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.phone.trbt.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Calls the Unity avatar makes into the app through UniuniBridge reach the app's event bus. */
@RunWith(RobolectricTestRunner.class)
public class UniuniBridgeTest {

    private final List<Message> heard = new ArrayList<>();
    private final INBFEventListener listener = new INBFEventListener() {
        @Override
        public void handleUIEvent(Message msg) {
            heard.add(Message.obtain(msg));
        }
    };

    @Test
    public void setWallPaperAndRoleChangeAreAnnounced() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        NBFEventController.register(100065, listener);
        NBFEventController.register(100066, listener);

        UniuniBridge.getInstance().setWallPaper("/data/avatar/daji.pkg");
        UniuniBridge.getInstance().notifyRoleChange();
        ShadowLooper.idleMainLooper();

        assertEquals(2, heard.size());
        assertEquals(100065, heard.get(0).what);
        assertEquals("/data/avatar/daji.pkg", heard.get(0).obj);
        assertEquals(100066, heard.get(1).what);
    }

    @Test
    public void aJumpFromUnityOpensTheHostPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);

        UniuniBridge.getInstance().jumpToActivity("uniavatar://aimda?page=about");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("301993", started.getStringExtra("key_source_scene"));
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.lx)).getText().toString().startsWith("v"));
    }
}
