package com.tencent.nbf.aimda.alarm.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.aimda.jce.AlarmInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older alarm screens' data through the backend stand-in: an added alarm is listed by the next
 * query with its time, repeat days and box; a deleted one is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class AlarmDataManagerTest {

    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // the channel chosen at sign-in starts the network
        NBFAuthStub.getInstance().setChannel("QQ");
        AlarmDataManager.getInstance().release();
    }

    private void waitForAnswer(int count) throws Exception {
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(count, answers.size());
    }

    private final AlarmDataManager.AlarmOperationCallback done = new AlarmDataManager.AlarmOperationCallback() {
        @Override
        public void onSucceed(int requestId, long alarmId) {
            answers.add(alarmId);
        }

        @Override
        public void onFailed(int requestId, int errCode, String alarmId) {
            answers.add("failed " + errCode);
        }
    };

    private ArrayList<AlarmInfo> query(int count) throws Exception {
        final ArrayList<AlarmInfo> listed = new ArrayList<>();
        AlarmDataManager.getInstance().queryAlarms(new AlarmDataManager.QueryCallback() {
            @Override
            public void onQuerySucceed(ArrayList<AlarmInfo> alarmInfoList) {
                listed.addAll(alarmInfoList);
                answers.add(listed);
            }

            @Override
            public void onQueryFailed(int errCode) {
                answers.add("failed " + errCode);
            }
        });
        waitForAnswer(count);
        return listed;
    }

    @Test
    public void anAddedAlarmIsListedAndADeletedOneIsGone() throws Exception {
        AlarmDataManager.getInstance().addAlarm(5, 7, "每周一三", "起床", "BOX-A", done);
        waitForAnswer(1);
        long id = (Long) answers.get(0);

        query(2);
        AlarmInfo alarm = AlarmDataManager.getInstance().getAlarmInfo(id);
        assertEquals(7, (int) alarm.repeatRule.hourRules.get(0));
        assertEquals(5, (int) alarm.repeatRule.miniteRules.get(0));
        assertEquals("每周一三", AlarmDataManager.getInstance().getRepeatText(alarm.repeatRule));
        assertEquals("起床", alarm.remindTts);
        assertEquals(1, AlarmDataManager.getInstance().getAlarmListByBox("BOX-A").size());

        AlarmDataManager.getInstance().deleteAlarm(id, done);
        waitForAnswer(3);
        query(4);
        assertTrue(AlarmDataManager.getInstance().getAlarmInfo(id) == null);
    }
}
