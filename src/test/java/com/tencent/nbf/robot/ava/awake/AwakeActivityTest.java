package com.tencent.nbf.robot.ava.awake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AwakeWordsSetting;
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingResponse;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wake-word page (link page awake): the main speaker's words from the backend; the chosen word is saved and shown chosen next time. */
@RunWith(RobolectricTestRunner.class)
public class AwakeActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void chosenWordIsSavedAndShownChosenNextTime() throws Exception {
        server.store.keep("owner-1", "", box(1));
        RecyclerView words = open();
        assertEquals("机器人你好", word(words, 2));
        assertTrue(words.getChildAt(0).findViewById(R.id.view_select).isSelected());

        words.getChildAt(2).performClick();
        ((android.app.Activity) words.getContext()).findViewById(R.id.tv_confirm).performClick();
        PluginBackend.waitFor(() -> "设置完成".equals(toast()));
        assertEquals("设置完成", toast());

        RecyclerView again = open();
        assertTrue(again.getChildAt(2).findViewById(R.id.view_select).isSelected());
        assertTrue(!again.getChildAt(0).findViewById(R.id.view_select).isSelected());
    }

    @Test
    public void anOfflineSpeakerKeepsItsWord() throws Exception {
        server.store.keep("owner-1", "", box(0));
        RecyclerView words = open();
        words.getChildAt(1).performClick();
        int shown = ShadowToast.shownToastCount();
        ((android.app.Activity) words.getContext()).findViewById(R.id.tv_confirm).performClick();
        PluginBackend.waitFor(() -> true);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(words.getContext().getString(R.string.awake_device_none), toast());
        assertTrue(server.store.stored("owner-1", AwakeWordsSetting.class).isEmpty());
        assertTrue(server.store.stored("", AwakeWordsSetting.class).isEmpty());
    }

    @Test
    public void theChosenWordLooksChosen() throws Exception {
        server.store.keep("owner-1", "", box(1));
        RecyclerView words = open();
        assertTrue(words.getChildAt(0).findViewById(R.id.view_select).isSelected());

        assertNotEquals(mark(words, 0), mark(words, 1));
        assertEquals(mark(words, 1), mark(words, 2));
    }

    @Test
    public void anAnswerWithoutSpeakersSaysThereIsNoDevice() throws Exception {
        server.store.keep("owner-1", "", box(1));
        AwakeActivity page = (AwakeActivity) open().getContext();
        GetAwakeWordsSettingResponse none = new GetAwakeWordsSettingResponse();
        none.role2DefaultWords = new HashMap<>();
        page.onSuccess(none);
        assertEquals(page.getString(R.string.awake_device_none), toast());
    }

    @Test
    public void confirmingWhenTheMainSpeakerIsNotListedKeepsThePickerOpen() {
        GetAwakeWordsSettingResponse answer = new GetAwakeWordsSettingResponse();
        answer.boxs = new HashMap<>();
        answer.boxs.put("sn-a", box(1));
        answer.mainBoxSn = "sn-old";
        AwakeDeviceActivity picker = Robolectric.buildActivity(AwakeDeviceActivity.class,
                new Intent().putExtra("intent_data", answer)).setup().get();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertFalse(picker.isFinishing());
    }

    /** The colour the row's check mark shows in its current state. */
    private static int mark(RecyclerView words, int row) {
        return ((GradientDrawable) words.getChildAt(row).findViewById(R.id.view_select).getBackground().getCurrent())
                .getColor().getDefaultColor();
    }

    private static RecyclerView open() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("awake"));
        AwakeActivity page = Robolectric.buildActivity(AwakeActivity.class, link).setup().get();
        RecyclerView words = page.findViewById(R.id.rv_awake_word);
        PluginBackend.waitFor(() -> words.getAdapter().getItemCount() == 3);
        assertEquals("Kitchen", ((TextView) page.findViewById(R.id.tv_device_name)).getText().toString());
        PluginBackend.layout(words);
        return words;
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static String word(RecyclerView words, int row) {
        return ((TextView) words.getChildAt(row).findViewById(R.id.tv_awake)).getText().toString();
    }

    private static BoxBasicInfo box(int status) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-a";
        box.name = "Kitchen";
        box.type = 3007;
        box.status = status;
        return box;
    }
}
