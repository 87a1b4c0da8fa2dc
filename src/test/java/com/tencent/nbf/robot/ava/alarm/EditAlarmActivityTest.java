package com.tencent.nbf.robot.ava.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.activity.EditAlarmActivity;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.view.NumberPickerView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The add-alarm page: with no ringing device to choose, confirming saves nothing and says the device is offline. */
@RunWith(RobolectricTestRunner.class)
public class EditAlarmActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void anAlarmWithNoDeviceIsRefused() throws Exception {
        BackendServer server = PluginBackend.start();
        ReflectionHelpers.setStaticField(AlarmManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        UserDeviceInfo none = new UserDeviceInfo();
        none.boxs = new HashMap<>();
        NBFDeviceService.setUserDeviceInfo(none);

        EditAlarmActivity page = Robolectric.buildActivity(EditAlarmActivity.class, new Intent().putExtra("type", 0)).setup().get();
        page.findViewById(R.id.hv_editalarm).findViewById(R.id.hv_right_rl).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_loading);
        assertEquals("当前响铃设备离线，请重新选择响铃设备", message.getText().toString());
        assertFalse(page.isFinishing());
        assertTrue(server.store.stored("", AlarmInfo.class).isEmpty());
    }

    @Test
    public void aSecondTapWhileSavingAddsNoSecondAlarm() throws Exception {
        BackendServer server = PluginBackend.start();
        ReflectionHelpers.setStaticField(AlarmManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        AlarmMainActivityTest.ownOnlineSpeaker();

        EditAlarmActivity page = Robolectric.buildActivity(EditAlarmActivity.class, new Intent().putExtra("type", 0)).setup().get();
        View confirm = page.findViewById(R.id.hv_editalarm).findViewById(R.id.hv_right_rl);
        confirm.performClick();
        confirm.performClick();
        PluginBackend.waitFor(page::isFinishing);
        long until = System.currentTimeMillis() + 2000; // time for a second request to land
        PluginBackend.waitFor(() -> System.currentTimeMillis() > until);

        assertEquals(1, server.store.stored("", AlarmInfo.class).size());
    }

    @Test
    public void theChosenHourAndMinuteReadOnThePage() throws Exception {
        PluginBackend.start();
        EditAlarmActivity page = Robolectric.buildActivity(EditAlarmActivity.class, new Intent().putExtra("type", 0)).setup().get();
        int behind = ((ColorDrawable) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();

        assertTrue(ColorUtils.calculateContrast(((NumberPickerView) page.findViewById(R.id.ae_hour_picker)).getTextColor(), behind) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(((NumberPickerView) page.findViewById(R.id.ae_minute_picker)).getTextColor(), behind) >= 4.5);
    }
}
