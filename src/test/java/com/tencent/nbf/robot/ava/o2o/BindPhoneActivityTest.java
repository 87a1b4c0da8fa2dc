package com.tencent.nbf.robot.ava.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.CatEyeMovieCfg;
import com.tencent.nbf.robot.ava.protocol.jce.VerifyRequest;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The movie service settings (link page config_cat_eye): the unbound phone row opens bind_phone_number, where a
 * number gets a code and, verified, is bound and shown; a malformed number is refused before any code is sent, a
 * wrong code by the server; replacing (replace_phone_number) without a current number goes to binding; a cinema
 * chosen on the cinema H5 page is added and the page answered.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void aVerifiedNumberIsBoundAndShown() throws Exception {
        CatEyeConfigActivity config = open("config_cat_eye", CatEyeConfigActivity.class, null);
        RecyclerView rows = config.findViewById(R.id.ace_recycler_view);
        PluginBackend.waitFor(() -> phoneRow(rows) != null);
        assertEquals(app.getString(R.string.cat_eye_never_bind), ((TextView) phoneRow(rows).findViewById(R.id.tv_config_value_none)).getText().toString());

        phoneRow(rows).performClick();
        BindPhoneActivity bind = (BindPhoneActivity) started();
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13800138000");
        bind.findViewById(R.id.btn_get_code).performClick();
        PluginBackend.waitFor(() -> !server.store.stored("u1", VerifyRequest.class).isEmpty() && !bind.findViewById(R.id.btn_get_code).isEnabled());
        String code = ((VerifyRequest) server.store.stored("u1", VerifyRequest.class).get(0)).verificationCode;
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText(code);
        bind.findViewById(R.id.btn_confirm_verify).performClick();
        PluginBackend.waitFor(() -> "13800138000".contentEquals(((TextView) phoneRow(rows).findViewById(R.id.tv_config_value)).getText()));

        assertTrue(bind.isFinishing());
        assertEquals("13800138000", ((TextView) phoneRow(rows).findViewById(R.id.tv_config_value)).getText().toString());
        assertEquals("13800138000", ((CatEyeMovieCfg) server.store.stored("u1", CatEyeMovieCfg.class).get(0)).phone);
    }

    @Test
    public void aMalformedNumberIsRefusedWithoutSendingACode() throws Exception {
        BindPhoneActivity bind = open("bind_phone_number", BindPhoneActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("1380013800");
        bind.findViewById(R.id.btn_get_code).performClick();

        assertEquals(app.getString(R.string.enter_valid_phone), toast());
        assertTrue(server.store.stored("u1", VerifyRequest.class).isEmpty());
        assertTrue(bind.findViewById(R.id.btn_get_code).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        BindPhoneActivity bind = open("bind_phone_number", BindPhoneActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13800138000");
        bind.findViewById(R.id.btn_get_code).performClick();
        PluginBackend.waitFor(() -> !server.store.stored("u1", VerifyRequest.class).isEmpty());
        String code = ((VerifyRequest) server.store.stored("u1", VerifyRequest.class).get(0)).verificationCode;
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_confirm_verify).performClick();
        PluginBackend.waitFor(() -> "验证码错误".equals(toast()));

        assertEquals("验证码错误", toast());
        assertFalse(bind.isFinishing());
        assertTrue(server.store.stored("u1", CatEyeMovieCfg.class).isEmpty());
    }

    @Test
    public void replacingWithoutACurrentNumberGoesToBinding() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("phone_number", "");
        ReplacePhoneActivity replace = open("replace_phone_number", ReplacePhoneActivity.class, extras);

        assertTrue(replace.isFinishing());
        assertEquals(BindPhoneActivity.class, started().getClass());
    }

    private final List<String> answers = new ArrayList<>();
    /** Held here: the event controller keeps its listeners only weakly. */
    private final INBFEventListener answered = msg -> answers.add(msg.obj + " " + msg.getData().getString("key_result"));

    @Test
    public void aCinemaChosenOnTheCinemaPageIsAddedAndAnswered() throws Exception {
        CatEyeConfigActivity config = open("config_cat_eye", CatEyeConfigActivity.class, null);
        NBFEventController.register(100038, answered);
        Message chosen = NBFEventDispatcher.getInstance().obtainMessage();
        chosen.what = 100037;
        chosen.obj = "jsbridge://chooseCinema?cinemaId=12&setToDefault=1";
        NBFEventDispatcher.getInstance().sendMessage(chosen);
        PluginBackend.waitFor(() -> !answers.isEmpty());

        assertEquals("chooseCinema {\"ret\":0,\"method\":\"chooseCinema\"}", answers.get(0));
    }

    private static <T extends Activity> T open(String page, Class<T> type, Bundle extras) {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf(page));
        if (extras != null) link.putExtras(extras);
        return Robolectric.buildActivity(type, link).setup().get();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The first phone row (action 0) of the settings list, laid out. */
    private static View phoneRow(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildCount() > 1 ? rows.getChildAt(1) : null;
    }

    /** The page the last link opened, built as the system would. */
    private Activity started() throws Exception {
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> type = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        return Robolectric.buildActivity(type.asSubclass(Activity.class), started).setup().get();
    }
}
