package com.tencent.nbf.robot.ava.badge;

import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.RedPointDotWrapper;
import com.tencent.nbf.robot.ava.missioncenter.tasks.GetTaskListEngine;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import java.util.List;

/**
 * The unfinished tasks of the mission center (daily and weekly, plus the game qualification tasks);
 * the count drives the "taskCenter" red dot.
 */
public class MissionCenterBadgeProvider extends BadgeProvider {

    private static final MissionCenterBadgeProvider INSTANCE = new MissionCenterBadgeProvider();

    private int dailyCount;
    private int wzryCount;

    public static MissionCenterBadgeProvider getInstance() {
        return INSTANCE;
    }

    /** Fetches the task list; GetTaskListEngine hands the answer to handleDailyTasks. */
    public void requestTasks() {
        new GetTaskListEngine().fetchTaskList(null);
    }

    public void handleDailyTasks(GetTaskResponse resp) {
        dailyCount = unfinished(resp.dailyTasks) + unfinished(resp.weeklyTasks);
        setUnreadCount(dailyCount + wzryCount);
    }

    public void handleWzryTasks(GetWzryQualifyTaskResponse resp) {
        wzryCount = unfinished(resp.wzryTasks);
        setUnreadCount(dailyCount + wzryCount);
    }

    private static int unfinished(List<TaskInfo> tasks) {
        int n = 0;
        if (tasks != null) {
            for (TaskInfo task : tasks) {
                if (task != null && task.status == 0) {
                    n++;
                }
            }
        }
        return n;
    }

    @Override
    protected void onCountChanged(int count) {
        IDotController dot = DotManager.getInstance().getDotControllerByKey("taskCenter");
        if (dot instanceof RedPointDotWrapper) {
            ((RedPointDotWrapper) dot).setCount(count);
        }
    }
}
