package com.tencent.nbf.robot.ava.voiceprint;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The voice collect page (link page voice_collect) gets its task, and once the speaker has heard the voice shows it kept. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCollectActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void aNewVoiceIsCollectedAndKept() throws Exception {
        BackendServer server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("voice_collect"));
        VoiceCollectActivity page = Robolectric.buildActivity(VoiceCollectActivity.class, link).setup().get();
        TextView result = page.findViewById(R.id.tv_voice_collect_result);

        PluginBackend.waitFor(() -> result.getVisibility() == View.VISIBLE);

        assertEquals(page.getString(R.string.voice_collect_success), result.getText().toString());
        SoundWaveInfo kept = (SoundWaveInfo) server.store.stored("", SoundWaveInfo.class).get(0);
        assertEquals("声纹1", kept.name);
    }
}
