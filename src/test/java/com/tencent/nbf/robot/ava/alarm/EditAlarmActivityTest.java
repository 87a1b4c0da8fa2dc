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
import com.tencent.nbf.robot.ava.protocol.jce.AlarmRepeatRule;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;
import com.tencent.nbf.robot.ava.view.NumberPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    @Test
    public void anHourlyAlarmOpensForEditingAtItsMinute() throws Exception {
        PluginBackend.start();
        ReflectionHelpers.setStaticField(AlarmManager2.class, "instance", null);
        AlarmInfo hourly = new AlarmInfo(); // every day at minute 30 of each hour: a minute rule, no hour rule
        hourly.alarmId = 5;
        hourly.status = 1;
        hourly.repeatRule = new AlarmRepeatRule();
        hourly.repeatRule.miniteRules = new ArrayList<>(Arrays.asList(30));
        hourly.repeatRule.weekRules = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6));
        hourly.ringDeviceInfo = new HashMap<>();
        hourly.ringDeviceInfo.put("sn-1", new RingBoxInfo("sn-1", "Kitchen", true, 0));
        AlarmManager2.getInstance().getAlarmList().add(hourly);

        ActivityController<EditAlarmActivity> open = Robolectric.buildActivity(EditAlarmActivity.class,
                new Intent().putExtra("type", 1).putExtra("alarmID", "5")).setup();

        assertEquals(30, ((NumberPickerView) open.get().findViewById(R.id.ae_minute_picker)).getValue());
        assertEquals("Kitchen", ((TextView) open.get().findViewById(R.id.text_robot)).getText().toString());
        open.pause().stop().destroy();
    }
}
