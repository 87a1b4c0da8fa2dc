/*
 * Fetches the task list from the server and turns the reply into a flat list of MissionData rows.
 * fetchTaskList sends a GetTaskRequest. On ret 0, the callback first passes the whole response to
 * MissionCenterBadgeProvider and then hands the listener the rows built by buildTaskList. Rows
 * come in a fixed order: sign-in header, optional banner, then daily and weekly sections, each a
 * header followed by its tasks. Subclasses can override fetchTaskList to send another request
 * while keeping TaskListListener.
 */
package com.tencent.nbf.robot.ava.missioncenter.tasks;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.badge.MissionCenterBadgeProvider;
import com.tencent.nbf.robot.ava.missioncenter.MissionData;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTaskListEngine {

    public void fetchTaskList(TaskListListener listener) {
        GetTaskRequest request = new GetTaskRequest();
        NBFLog.d("GetTaskListEngine", "getTaskList:" + System.currentTimeMillis());
        // Each call sends a fresh request. There is no in-progress flag here, so overlapping calls
        // each get their own reply.
        NBFNetwork.sendAsyncRequest(request, new GetTaskListCallback(listener));
    }

    private class GetTaskListCallback implements INBFNetworkCallback {

        private TaskListListener listener;

        GetTaskListCallback(TaskListListener l) {
            listener = l;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetTaskListEngine", "GetTaskResponse successTime: " + System.currentTimeMillis());
            if (list != null) {
                Pair<JceStruct, JceStruct> jceStructJceStructPair = list.get(0);
                // If the list is null or its first pair is not a GetTaskResponse, the listener
                // gets neither callback.
                if (jceStructJceStructPair != null && jceStructJceStructPair.second instanceof GetTaskResponse) {
                    GetTaskResponse resp = (GetTaskResponse) jceStructJceStructPair.second;
                    NBFLog.d("GetTaskListEngine", "GetTaskResponse.toString() " + resp.toString());
                    // Unlike the checkout engines, only ret 0 counts as success here.
                    if (resp.ret == 0) {
                        //获取任务列表成功
                        MissionCenterBadgeProvider.getInstance().handleDailyTasks(resp);
                        if (listener != null) {
                            listener.onSuccess(buildTaskList(resp));
                        }
                    } else {
                        //获取任务列表失败
                        if (listener != null) {
                            listener.onFailure(resp.ret);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            // Transport errors reach the same onFailure as non-zero ret values.
            NBFLog.d("GetTaskListEngine", "GetVirtualMsgResponse onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }
    }

    public interface TaskListListener {
        void onSuccess(ArrayList<MissionData> taskData);

        void onFailure(int code);
    }

    /**
     * Builds the rows in order and uses size as a tag for each row's kind: 6 for the sign-in
     * header, 3 to 5 for the banner, 1 for the daily header, 2 for the weekly header and 0 for a
     * task. The sign-in header is always added first, so the result is never empty.
     */
    private ArrayList<MissionData> buildTaskList(GetTaskResponse resp) {
        ArrayList<MissionData> taskList = new ArrayList<>();
        //添加签到页
        MissionData signHeader = new MissionData();
        signHeader.size = 6;
        signHeader.signInCfg = resp.cfg;
        signHeader.signInInfo = resp.info;
        taskList.add(signHeader);
        //添加banner
        if (resp.banner.choose != -1) {
            MissionData bannerHeader = new MissionData();
            if (resp.banner.choose == 0) {
                bannerHeader.size = 3;
            } else if (resp.banner.choose == 1) {
                bannerHeader.size = 4;
            } else {
                bannerHeader.size = 5;
            }
            bannerHeader.banner = resp.banner;
            taskList.add(bannerHeader);
        }
        //添加每日任务Header
        if (!resp.dailyTasks.isEmpty()) {
            MissionData dailyHeader = new MissionData();
            dailyHeader.size = 1;
            // The daily header carries upHitDaily, and the weekly header below carries
            // upHitWeekly.
            dailyHeader.upHit = resp.upHitDaily;
            taskList.add(dailyHeader);

            //添加每日任务
            for (int i = 0; i < resp.dailyTasks.size(); i++) {
                TaskInfo task = resp.dailyTasks.get(i);
                MissionData data = new MissionData();
                data.size = 0;
                data.taskInfo = task;
                taskList.add(data);
                // Only the final task of each section gets isLast. With three daily tasks, for
                // example, only the third row is marked.
                if (i == resp.dailyTasks.size() - 1) {
                    data.isLast = true;
                }
            }
        }

        //添加每周任务
        if (!resp.weeklyTasks.isEmpty()) {
            MissionData weeklyHeader = new MissionData();
            weeklyHeader.size = 2;
            weeklyHeader.upHit = resp.upHitWeekly;
            taskList.add(weeklyHeader);

            //添加每周任务
            for (int i = 0; i < resp.weeklyTasks.size(); i++) {
                TaskInfo task = resp.weeklyTasks.get(i);
                MissionData data = new MissionData();
                data.size = 0;
                data.taskInfo = task;
                taskList.add(data);
                if (i == resp.weeklyTasks.size() - 1) {
                    data.isLast = true;
                }
            }
        }
        return taskList;
    }
}
