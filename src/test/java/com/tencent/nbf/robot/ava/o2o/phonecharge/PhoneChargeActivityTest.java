package com.tencent.nbf.robot.ava.o2o.phonecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.view.FlutterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone charge page (link page PhoneCharge, Flutter page JumpPhoneChargePage) on its channel
 * robot.flutter.phoneCharge: recording a voice without a robot that can take it asks to bind one; a recorded voice is
 * reported to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChargeActivityTest {
    @Before
    public void setUp() throws Exception {
        PluginBackend.loadPlugin();
        PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void recordingWithoutARobotAsksToBindOneAndARecordedVoiceIsReported() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("PhoneCharge"));
        PhoneChargeActivity page = Robolectric.buildActivity(PhoneChargeActivity.class, link).setup().get();
        FlutterView dart = page.getFlutterView();

        assertTrue(dart.dispatch("robot.flutter.phoneCharge", new MethodCall("goToRecordVoice", null), null));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertTrue(shown(bind.getWindow().getDecorView(), page.getString(R.string.voice_device_error)));

        Message recorded = NBFEventDispatcher.getInstance().obtainMessage();
        recorded.what = 100042;
        recorded.obj = 1;
        NBFEventDispatcher.getInstance().sendMessage(recorded);
        PluginBackend.waitFor(() -> !dart.getSentMessages().isEmpty());
        MethodCall told = (MethodCall) dart.getSentMessages().get(dart.getSentMessages().size() - 1)[1];
        assertEquals("recordVoiceResult", told.method);
        assertEquals(true, told.arguments);
    }

    /** Whether a visible text view under the root shows this text. */
    private static boolean shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }
}
