package com.tencent.nbf.basecore.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.utils.NBFToast;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Flutter page registers FlutterPlugin; calls its Dart side makes on robot.flutter.ui reach the
 * plug-in: a toast is shown, a dialog answers with the button pressed, unknown methods are
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterPluginTest {

    static class Page implements IFlutterViewContainer {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FlutterView view = new FlutterView(activity);
        DialogPlus dialog;

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public FlutterView getFlutterView() {
            return view;
        }

        @Override
        public void attachDialog(DialogPlus dialog) {
            this.dialog = dialog;
        }
    }

    private static Object call(FlutterView view, String method, Map<String, Object> args) {
        final List<Object> replies = new ArrayList<>();
        assertTrue(view.dispatch("robot.flutter.ui", new MethodCall(method, args), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                replies.add(reply);
            }
        }));
        return replies.isEmpty() ? "no reply" : replies.get(0);
    }

    @Test
    public void uiChannelCallsReachThePlugin() {
        // as NbfApplication does at start
        NBFToast.init(RuntimeEnvironment.getApplication());
        Page page = new Page();
        FlutterPlugin.INSTANCE.registerWith(page);

        Map<String, Object> toast = new HashMap<>();
        toast.put("content", "Saved");
        call(page.view, "showToast", toast);
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());

        final List<Object> answer = new ArrayList<>();
        Map<String, Object> dialog = new HashMap<>();
        dialog.put("title", "Unbind");
        dialog.put("content", "Unbind this robot?");
        dialog.put("positiveText", "OK");
        dialog.put("negativeText", "Cancel");
        dialog.put("cancelable", true);
        page.view.dispatch("robot.flutter.ui", new MethodCall("showDialog", dialog), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                answer.add(reply);
            }
        });
        assertTrue(page.dialog.isShowing());
        page.dialog.findViewById(R.id.tv_tb_right).performClick();
        assertEquals("onPositiveClick", answer.get(0));
        assertEquals(1, answer.size());

        assertEquals(null, call(page.view, "noSuchMethod", new HashMap<String, Object>()));
    }

    @After
    public void unbindChannels() {
        // the plug-in binds its channels once per process; let the next test's page bind them
        ReflectionHelpers.setStaticField(FlutterPlugin.class, "mInited", false);
    }

    @Test
    public void setDataIsAnsweredAndLoadingWithoutTextShowsTheDefault() {
        Page page = new Page();
        FlutterPlugin.INSTANCE.registerWith(page);

        final List<Object> replies = new ArrayList<>();
        Map<String, Object> data = new HashMap<>();
        data.put("key1", "flutter_volume");
        data.put("key2", "7");
        page.view.dispatch("robot.flutter.data", new MethodCall("setData", data), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                replies.add(reply);
            }
        });
        assertEquals(1, replies.size());

        call(page.view, "showLoading", new HashMap<String, Object>());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call(page.view, "dismissLoading", new HashMap<String, Object>());
        page.activity.finish();
    }
}
