package com.tencent.nbf.robot.ava.voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo;
import com.tencent.nbf.robot.ava.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The voiceprint pages (link page voice_pay): the voices the backend keeps are listed, and a voice's pay switch is saved. */
@RunWith(RobolectricTestRunner.class)
public class VoiceListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    private static SoundWaveInfo voice(String id, String name, int status) {
        SoundWaveInfo info = new SoundWaveInfo();
        info.id = id;
        info.name = name;
        info.botName = "Ava";
        info.status = status;
        info.lasttime = 1700000000L;
        return info;
    }

    private VoiceListActivity openList() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("voice_pay"));
        return Robolectric.buildActivity(VoiceListActivity.class, link).setup().get();
    }

    @Test
    public void aListedVoiceOpensItsSettingAndThePaySwitchIsKept() throws Exception {
        server.store.keep("", "", voice("v1", "Mum", 0));
        VoiceListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_voice_list);
        PluginBackend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mum", ((TextView) row.findViewById(R.id.tv_voice_name)).getText().toString());
        assertEquals(list.getString(R.string.voice_pay_open_false), ((TextView) row.findViewById(R.id.tv_enter)).getText().toString());

        row.findViewById(R.id.rl_root).performClick();
        VoiceSettingActivity setting = PluginBackend.next(list, VoiceSettingActivity.class);
        assertEquals("Mum", ((TextView) setting.findViewById(R.id.tv_voice_name)).getText().toString());
        SwitchButton paySwitch = setting.findViewById(R.id.sb_pay_switch);
        paySwitch.performClick();
        SoundWaveInfo kept = (SoundWaveInfo) server.store.stored("", SoundWaveInfo.class).get(0);
        PluginBackend.waitFor(() -> kept.status == 1);

        assertEquals(1, kept.status);
        assertEquals("Mum", kept.name);
    }

    @Test
    public void theVoicesNameIsEditedAndKeptButSymbolsAreRefused() throws Exception {
        SoundWaveInfo mum = voice("v1", "Mum", 1);
        server.store.keep("", "", mum);
        Intent toSetting = new Intent().putExtra("intent_data", voice("v1", "Mum", 1));
        VoiceSettingActivity setting = Robolectric.buildActivity(VoiceSettingActivity.class, toSetting).setup().get();
        setting.findViewById(R.id.tv_voice_name).performClick();
        VoiceNameEditActivity edit = PluginBackend.next(setting, VoiceNameEditActivity.class);
        EditText name = edit.findViewById(R.id.et_new_name);
        View save = edit.findViewById(R.id.hv_right_rl);

        name.setText("Mum!");
        save.performClick();
        assertEquals(edit.getString(R.string.user_name_tips),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());

        name.setText("妈妈");
        save.performClick();
        PluginBackend.waitFor(edit::isFinishing);
        assertEquals("妈妈", mum.name);
        assertEquals("妈妈", ((TextView) setting.findViewById(R.id.tv_voice_name)).getText().toString());
    }

    @Test
    public void underTheSpeakersLimitAVoiceCanBeAdded() throws Exception {
        server.store.keep("", "", voice("v1", "Mum", 0));
        VoiceListActivity list = null;
        for (int open = 0; open < 2; open++) { // the page goes by the limit its last list answer gave
            list = openList();
            RecyclerView rv = list.findViewById(R.id.rv_voice_list);
            PluginBackend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.voice_add).getVisibility());
    }

    @Test
    public void theFirstListAnswerSetsTheLimitTheAddButtonGoesBy() throws Exception {
        server.store.keep("", "", voice("v1", "Mum", 0));
        VoiceListAdapter.Companion.setMaxCount(1); // the limit an earlier answer left
        VoiceListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_voice_list);
        PluginBackend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.voice_add).getVisibility());
    }

    @Test
    public void noVoiceShowsTheEmptyPageAndHidesTheList() {
        VoiceListActivity list = openList();
        PluginBackend.waitFor(() -> list.findViewById(R.id.voice_add_empty) != null);
        assertTrue(list.findViewById(R.id.voice_add_empty).isShown());
        assertEquals(list.getString(R.string.voice_add_tips), ((TextView) list.findViewById(R.id.tv_empty_tips)).getText().toString());
        // the empty page's add button says what it does, so there is something to tap
        PluginBackend.layout(list.getWindow().getDecorView());
        TextView add = list.findViewById(R.id.voice_add_empty);
        assertEquals(list.getString(R.string.voice_add_text), add.getText().toString());
        assertTrue(add.getWidth() > 0);
    }
}
