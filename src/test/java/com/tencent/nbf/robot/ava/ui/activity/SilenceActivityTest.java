package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.QuietSetting;
import com.tencent.nbf.robot.ava.protocol.jce.QuietSettingIterms;
import com.tencent.nbf.robot.ava.protocol.jce.QuietSettingTimeInterval;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The silence page (link page silence): the user's quiet hours from the backend; a switch turned off is saved. */
@RunWith(RobolectricTestRunner.class)
public class SilenceActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void showsTheQuietHoursAndSavesASwitch() throws Exception {
        BackendServer server = PluginBackend.start();
        PluginBackend.signIn("owner-2");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        QuietSetting kept = new QuietSetting();
        kept.open = true;
        kept.timeInterval = new QuietSettingTimeInterval();
        kept.timeInterval.sHour = 22;
        kept.timeInterval.sMin = 30;
        kept.timeInterval.eHour = 7;
        kept.items = new QuietSettingIterms();
        server.store.keep("owner-2", "", kept);

        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("silence"));
        SilenceActivity page = Robolectric.buildActivity(SilenceActivity.class, link).setup().get();
        View details = page.findViewById(R.id.mLlSwitchAll);
        PluginBackend.waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("22:30", ((TextView) page.findViewById(R.id.mRlTime1).findViewById(R.id.mTvTime)).getText().toString());
        assertEquals("07:00", ((TextView) page.findViewById(R.id.mRlTime2).findViewById(R.id.mTvTime)).getText().toString());
        // the row titles are shown as they are, with no format placeholder in them
        assertEquals(page.getString(R.string.silence_switch_time_start),
                ((TextView) page.findViewById(R.id.mRlTime1).findViewById(R.id.mTvTimeTitle)).getText().toString());
        assertFalse(page.getString(R.string.silence_switch_time_start).contains("%"));
        assertFalse(((TextView) page.findViewById(R.id.mRlSwitch2).findViewById(R.id.mTvSilenceName)).getText().toString().contains("%"));

        // the screen-dimming switch (third row) is turned off
        page.findViewById(R.id.mRlSwitch3).findViewById(R.id.mSwitchButton).performClick();
        PluginBackend.waitFor(() -> !((QuietSetting) server.store.stored("owner-2", QuietSetting.class).get(0)).items.openDim);

        QuietSetting saved = (QuietSetting) server.store.stored("owner-2", QuietSetting.class).get(0);
        assertFalse(saved.items.openDim);
        assertEquals(22, saved.timeInterval.sHour);
    }
}
