package com.tencent.nbf.robot.ava.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.RedPointDotWrapper;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The task list answers light the mission center's red dot while a task is left undone. */
@RunWith(RobolectricTestRunner.class)
public class MissionCenterBadgeProviderTest {

    private static TaskInfo task(int status) {
        TaskInfo t = new TaskInfo();
        t.status = status;
        return t;
    }

    @Test
    public void unfinishedDailyWeeklyAndGameTasksAreCountedOnTheTaskCenterDot() {
        GetTaskResponse daily = new GetTaskResponse();
        daily.dailyTasks = new ArrayList<>(Arrays.asList(task(0), task(1)));
        daily.weeklyTasks = new ArrayList<>(Arrays.asList(task(0)));
        GetWzryQualifyTaskResponse wzry = new GetWzryQualifyTaskResponse();
        wzry.wzryTasks = new ArrayList<>(Arrays.asList(task(0)));

        MissionCenterBadgeProvider.getInstance().handleDailyTasks(daily);
        MissionCenterBadgeProvider.getInstance().handleWzryTasks(wzry);

        assertEquals(3, MissionCenterBadgeProvider.getInstance().getUnreadCount());
        RedPointDotWrapper dot = (RedPointDotWrapper) DotManager.getInstance().getDotControllerByKey("taskCenter");
        assertTrue(dot.isNeedShow());
    }

    @Test
    public void theDotGoesOutWhenEveryTaskIsDone() {
        GetTaskResponse daily = new GetTaskResponse();
        daily.dailyTasks = new ArrayList<>(Arrays.asList(task(1)));
        daily.weeklyTasks = new ArrayList<>();
        GetWzryQualifyTaskResponse wzry = new GetWzryQualifyTaskResponse();
        wzry.wzryTasks = null;

        MissionCenterBadgeProvider.getInstance().handleDailyTasks(daily);
        MissionCenterBadgeProvider.getInstance().handleWzryTasks(wzry);

        assertEquals(0, MissionCenterBadgeProvider.getInstance().getUnreadCount());
        assertFalse(DotManager.getInstance().getDotControllerByKey("taskCenter").isNeedShow());
    }
}
