package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.tencent.nbf.robot.ava.view.NumberPickerView;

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

    /** Signs in owner-2, keeps quiet hours 22:30 to 7:00 and opens the page by its link. */
    private static SilenceActivity openWithQuietHours(BackendServer server) throws Exception {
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
        return Robolectric.buildActivity(SilenceActivity.class, link).setup().get();
    }

    @Test
    public void showsTheQuietHoursAndSavesASwitch() throws Exception {
        BackendServer server = PluginBackend.start();
        SilenceActivity page = openWithQuietHours(server);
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

    @Test
    public void aStartTimeThatFailsToSaveIsPutBack() throws Exception {
        BackendServer server = PluginBackend.start();
        SilenceActivity page = openWithQuietHours(server);
        TextView start = page.findViewById(R.id.mRlTime1).findViewById(R.id.mTvTime);
        PluginBackend.waitFor(() -> "22:30".equals(start.getText().toString()));
        server.stop();

        page.findViewById(R.id.mRlTime1).performClick();
        ((NumberPickerView) page.findViewById(R.id.view_hour)).setValue(23);
        page.findViewById(R.id.tv_sure).performClick();
        assertEquals("23:30", start.getText().toString());
        PluginBackend.waitFor(() -> "22:30".equals(start.getText().toString()));

        assertEquals("22:30", start.getText().toString());
        // the message-light switch is left as it was
        assertTrue(((QuietSetting) ReflectionHelpers.getField(page, "mData")).items.openMsgNoLed);
    }
}
