package com.tencent.nbf.robot.ava.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.activity.AlarmMainActivity;
import com.tencent.nbf.robot.ava.alarm.activity.EditAlarmActivity;
import com.tencent.nbf.robot.ava.alarm.activity.RepeatDateActivity;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmRepeatRule;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;
import com.tencent.nbf.robot.ava.view.NumberPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The alarm page (link page alarm_main): alarms added for the user's speaker are kept by the backend and listed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(AlarmManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        ownOnlineSpeaker();
    }

    /** The user's one speaker, "Kitchen" (sn-1), online and main, as the alarm pages read it. */
    static void ownOnlineSpeaker() {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        box.name = "Kitchen";
        box.status = 1;
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        devices.mainBoxSn = box.sn;
        NBFDeviceService.setUserDeviceInfo(devices);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void twoAlarmsAddedAreListedAndOneRepeats() throws Exception {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("alarm_main"));
        AlarmMainActivity main = Robolectric.buildActivity(AlarmMainActivity.class, link).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_alarm);
        PluginBackend.waitFor(() -> main.findViewById(R.id.layout_empty_alarm).getVisibility() == View.VISIBLE);

        addAlarm(main, 7, 5, false);
        addAlarm(main, 21, 30, true);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("07:05", title(list, 0));
        assertEquals("21:30", title(list, 1));
        List<JceStruct> kept = server.store.stored("", AlarmInfo.class);
        assertEquals(2, kept.size());
        // the one-off alarm names its day and year; the repeating one names none
        assertFalse(((AlarmInfo) kept.get(0)).repeatRule.yearRules.isEmpty());
        assertTrue(((AlarmInfo) kept.get(1)).repeatRule.yearRules.isEmpty());
        assertTrue(((AlarmInfo) kept.get(1)).ringDeviceInfo.get("sn-1").selected);
    }

    @Test
    public void theEmptyPageShowsItsEmptyViewOnScreen() {
        AlarmMainActivity main = main();
        View empty = main.findViewById(R.id.layout_empty_alarm);

        PluginBackend.layout(main.getWindow().getDecorView());
        assertTrue(empty.getHeight() > 0);
        assertTrue(empty.getTop() < 1920);
    }

    @Test
    public void aClearedDayReadsAgainstTheRepeatPage() {
        main().findViewById(R.id.hv_alarm_main).findViewById(R.id.hv_right_rl).performClick();
        EditAlarmActivity edit = Robolectric.buildActivity(EditAlarmActivity.class, shadowOf(lastMain).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.layout_cir).performClick();
        RepeatDateActivity repeat = PluginBackend.next(edit, RepeatDateActivity.class);
        RecyclerView days = repeat.findViewById(R.id.repeatdate_recyclerview);
        PluginBackend.layout(days);
        View monday = days.findViewHolderForAdapterPosition(1).itemView;
        monday.findViewById(R.id.date_layout).performClick();

        int text = ((TextView) monday.findViewById(R.id.date_text)).getCurrentTextColor();
        int page = ((ColorDrawable) ((ViewGroup) repeat.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        assertNotEquals(page, text);
    }

    @Test
    public void theTitleAndBackButtonReadAgainstTheHeader() {
        View header = main().findViewById(R.id.hv_alarm_main);
        int behind = color((ImageView) header.findViewById(R.id.hv_background));
        int title = ((TextView) header.findViewById(R.id.hv_title_tv)).getCurrentTextColor();

        assertTrue(ColorUtils.calculateContrast(title, behind) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(color((ImageView) header.findViewById(R.id.hv_left_btn)), behind) >= 3);
    }

    @Test
    public void aRowFillsTheListAndShowsItsDeleteAreaOnlyWhenSlidOpen() {
        View row = listed(main(), 1);
        View delete = row.findViewById(R.id.rv_delete);
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        assertFalse(PluginBackend.onScreen(delete));

        swipe(row, 900, 400);
        assertTrue(PluginBackend.onScreen(delete));
        assertEquals("删除", ((TextView) delete.findViewById(R.id.item_delete_txt)).getText().toString());
    }

    @Test
    public void aRowSlidOpenIsDeletedThroughItsDeleteArea() {
        RecyclerView list = (RecyclerView) listed(main(), 2).getParent();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        swipe(row, 900, 400);
        int[] delete = new int[2];
        row.findViewById(R.id.rv_delete).getLocationInWindow(delete);
        swipe(row, delete[0] + 50, delete[0] + 50);

        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("21:30", title(list, 0));
        assertEquals(1, server.store.stored("", AlarmInfo.class).size());
    }

    /** A daily alarm (no week, day or year named) that is off, turned on from its row, stays daily. */
    @Test
    public void aDailyAlarmTurnedOnStaysDaily() throws Exception {
        AlarmInfo daily = new AlarmInfo();
        daily.alarmId = 4;
        daily.repeatRule = new AlarmRepeatRule(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(Arrays.asList(7)), new ArrayList<>(Arrays.asList(5)), new ArrayList<>());
        daily.ringDeviceInfo = new HashMap<>();
        daily.ringDeviceInfo.put("sn-1", new RingBoxInfo("sn-1", "Kitchen", true, 0));
        server.store.keep("", "", daily);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("alarm_main"));
        AlarmMainActivity main = Robolectric.buildActivity(AlarmMainActivity.class, link).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_alarm);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        PluginBackend.layout(main.getWindow().getDecorView());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_alarm).performClick();
        PluginBackend.waitFor(() -> ((AlarmInfo) server.store.stored("", AlarmInfo.class).get(0)).status == 1);
        AlarmRepeatRule kept = ((AlarmInfo) server.store.stored("", AlarmInfo.class).get(0)).repeatRule;
        assertTrue(kept.yearRules.isEmpty() && kept.dayRules.isEmpty() && kept.weekRules.isEmpty());
    }

    /** The page once the first (07:05) or both (and 21:30) alarms are added and listed, laid out; returns the first row. */
    private View listed(AlarmMainActivity main, int alarms) {
        addAlarm(main, 7, 5, false);
        if (alarms > 1) addAlarm(main, 21, 30, false);
        RecyclerView list = main.findViewById(R.id.recycler_alarm);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == alarms);
        PluginBackend.layout(main.getWindow().getDecorView());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A finger drawn across the middle of the row from one x to another (a tap when they are the same), as the page gets it. */
    private static void swipe(View row, float from, float to) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, to, y, 0));
        PluginBackend.waitFor(() -> true);
    }

    private static int color(ImageView placeholder) {
        return ((GradientDrawable) placeholder.getDrawable()).getColor().getDefaultColor();
    }

    private AlarmMainActivity lastMain;

    /** The page opened from its link, once it shows that no alarm is kept. */
    private AlarmMainActivity main() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("alarm_main"));
        lastMain = Robolectric.buildActivity(AlarmMainActivity.class, link).setup().get();
        PluginBackend.waitFor(() -> lastMain.findViewById(R.id.layout_empty_alarm).getVisibility() == View.VISIBLE);
        return lastMain;
    }

    /** The add button, the editor (and its repeat page), confirm; the editor's result reloads the list. */
    private void addAlarm(AlarmMainActivity main, int hour, int minute, boolean mondays) {
        main.findViewById(R.id.hv_alarm_main).findViewById(R.id.hv_right_rl).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        EditAlarmActivity edit = Robolectric.buildActivity(EditAlarmActivity.class, open).setup().get();
        assertEquals("Kitchen", ((TextView) edit.findViewById(R.id.text_robot)).getText().toString());
        ((NumberPickerView) edit.findViewById(R.id.ae_hour_picker)).setValue(hour);
        ((NumberPickerView) edit.findViewById(R.id.ae_minute_picker)).setValue(minute);
        if (mondays) {
            edit.findViewById(R.id.layout_cir).performClick();
            Intent pick = shadowOf(edit).getNextStartedActivity();
            RepeatDateActivity repeat = Robolectric.buildActivity(RepeatDateActivity.class, pick).setup().get();
            RecyclerView days = repeat.findViewById(R.id.repeatdate_recyclerview);
            days.measure(0, 0);
            days.layout(0, 0, 1080, 1920);
            // every row starts ticked (the day names it checks against are hidden strings): Monday is cleared and ticked again
            View monday = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.date_layout);
            monday.performClick();
            monday.performClick();
            repeat.finish();
            result(edit, 100, shadowOf(repeat).getResultIntent());
            assertEquals("每周一", ((TextView) edit.findViewById(R.id.text_date)).getText().toString());
        }
        edit.findViewById(R.id.hv_editalarm).findViewById(R.id.hv_right_rl).performClick();
        PluginBackend.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        result(main, 300, null);
    }

    /** The page's answer handed back to the page that asked for it. */
    private static void result(Activity to, int request, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_recycler_txt)).getText().toString();
    }
}
