package com.tencent.nbf.robot.ava.missioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SignInInfo;
import com.tencent.nbf.robot.ava.protocol.jce.TaskBenifit;
import com.tencent.nbf.robot.ava.protocol.jce.TaskExplain;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The mission center (link page mission_center): the backend's tasks listed, a sign-in kept, a reward already taken elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MissionCenterActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("mission-user");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        GetTaskResponse tasks = new GetTaskResponse();
        tasks.dailyTasks = new ArrayList<>(Arrays.asList(task(1, "Say good morning", 0), task(2, "Play one song", 1)));
        tasks.weeklyTasks = new ArrayList<>(Arrays.asList(task(3, "Watch a battle video", 2)));
        tasks.upHitDaily = "Resets at midnight";
        server.store.keep("", "", tasks);
    }

    @After
    public void tearDown() {
        NBFDeviceService.setUserDeviceInfo(null);
        PluginBackend.stop();
    }

    private static TaskInfo task(int id, String text, int status) {
        TaskInfo task = new TaskInfo();
        task.taskId = id;
        task.text = text;
        task.status = status;
        TaskBenifit exp = new TaskBenifit();
        exp.type = 2;
        exp.value = 5;
        exp.toast = "+5|Reward taken";
        task.benifit = new ArrayList<>(Arrays.asList(exp));
        return task;
    }

    private static void withSpeaker() {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        NBFDeviceService.setUserDeviceInfo(devices);
    }

    private static MissionCenterActivity open(String shownText) {
        Application app = RuntimeEnvironment.getApplication();
        LinkUtils.linkToMissionCenter(app, null);
        MissionCenterActivity page = Robolectric.buildActivity(MissionCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PluginBackend.waitFor(() -> texts(page.findViewById(R.id.fragment_common_card)).contains(shownText));
        return page;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theBackendsTasksAreListedWithWhatEachLetsTheUserDo() {
        withSpeaker();
        MissionCenterActivity page = open("Say good morning");
        List<String> shown = texts(page.findViewById(R.id.fragment_common_card));
        assertTrue(shown.containsAll(Arrays.asList("Say good morning", "Play one song", "Watch a battle video", "Resets at midnight")));
        assertTrue(shown.containsAll(Arrays.asList(page.getString(R.string.mission_center_receive),
                page.getString(R.string.mission_center_to_do), page.getString(R.string.mission_center_received),
                page.getString(R.string.mission_center_sign_immediately))));
    }

    @Test
    public void signingInShowsTheStreakAndTheBackendKeepsIt() {
        withSpeaker();
        MissionCenterActivity page = open(RuntimeEnvironment.getApplication().getString(R.string.mission_center_sign_immediately));
        TextView sign = page.findViewById(R.id.tv_sign);
        sign.performClick();
        String streak = page.getString(R.string.mission_center_sign_durationDays, 1);
        PluginBackend.waitFor(() -> streak.equals(((TextView) page.findViewById(R.id.tv_sign)).getText().toString()));

        assertFalse(page.findViewById(R.id.tv_sign).isEnabled());
        assertTrue(((ViewGroup) page.findViewById(R.id.view_signView)).getChildAt(0).isSelected());
        TextView card = page.findViewById(R.id.rl_card_container).findViewById(R.id.tv_sign_in_card);
        assertEquals(page.getString(R.string.mission_center_sign_in, 1, 6), card.getText().toString());
        SignInInfo kept = (SignInInfo) server.store.stored("", SignInInfo.class).get(0);
        assertTrue(kept.signedToday);
        assertEquals(1, kept.durationDays);
    }

    @Test
    public void aNinthDaySignInCountsTheDaysLeftToTheFourteenth() throws Exception {
        withSpeaker();
        SignInInfo eight = new SignInInfo();
        eight.signedToday = false;
        eight.durationDays = 8;
        server.store.keep("", "", eight);
        MissionCenterActivity page = open(RuntimeEnvironment.getApplication().getString(R.string.mission_center_sign_immediately));
        page.findViewById(R.id.tv_sign).performClick();
        String streak = page.getString(R.string.mission_center_sign_durationDays, 9);
        PluginBackend.waitFor(() -> streak.equals(((TextView) page.findViewById(R.id.tv_sign)).getText().toString()));

        TextView card = page.findViewById(R.id.rl_card_container).findViewById(R.id.tv_sign_in_card);
        assertEquals(page.getString(R.string.mission_center_sign_in, 9, 5), card.getText().toString());
    }

    @Test
    public void aShortTipShowsInTheHowToCard() throws Exception {
        withSpeaker();
        TaskInfo sing = task(4, "Sing a song", 1);
        sing.explain = new TaskExplain();
        sing.explain.texts = new ArrayList<>(Arrays.asList("How to sing", "Go"));
        GetTaskResponse tasks = new GetTaskResponse();
        tasks.dailyTasks = new ArrayList<>(Arrays.asList(sing));
        server.store.keep("", "", tasks);
        MissionCenterActivity page = open("Sing a song");

        page.findViewById(R.id.tv_confirm).performClick();
        PluginBackend.waitFor(() -> texts(page.findViewById(R.id.rl_card_container)).contains("Go"));
        assertTrue(texts(page.findViewById(R.id.rl_card_container)).contains("Go"));
    }

    @Test
    public void aGuestRewardAlreadyTakenElsewhereShowsTheFailCard() throws Exception {
        GetWzryQualifyTaskResponse guest = new GetWzryQualifyTaskResponse();
        guest.wzryTasks = new ArrayList<>(Arrays.asList(task(7, "Win one game", 0)));
        server.store.keep("", "", guest);
        MissionCenterActivity page = open("Win one game");
        server.store.keep("", "", task(7, "Win one game", 2));

        page.findViewById(R.id.tv_confirm).performClick();
        PluginBackend.waitFor(() -> page.findViewById(R.id.tv_fail) != null);

        assertNotNull(page.findViewById(R.id.rl_card_container).findViewById(R.id.tv_fail));
    }

    @Test
    public void aTurnedPageReleasesItsSoundPlayer() {
        ActivityController<MissionCenterActivity> page = Robolectric.buildActivity(MissionCenterActivity.class).setup();
        MediaPlayer player = ReflectionHelpers.getField(page.get(), "player");
        page.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
