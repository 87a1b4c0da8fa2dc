/*
 * Fetches a separate task list through a GetWzryQualifyTaskRequest while keeping the
 * TaskListListener contract of GetTaskListEngine, so code holding the base type receives these
 * rows instead. Only fetchTaskList is overridden. Its callback mirrors the base one: ret 0 replies
 * go first to MissionCenterBadgeProvider.handleWzryTasks and then to buildTouristTaskList. The
 * rows differ from the base list in four ways: there is no sign-in header, the banner always takes
 * size 5, every row has isFinished set, and the task section ends with an extra size 7 row.
 */
package com.tencent.nbf.robot.ava.missioncenter.tasks;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.badge.MissionCenterBadgeProvider;
import com.tencent.nbf.robot.ava.missioncenter.MissionData;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTouristTaskListEngine extends GetTaskListEngine {

    @Override
    public void fetchTaskList(TaskListListener listener) {
        GetWzryQualifyTaskRequest request = new GetWzryQualifyTaskRequest();
        NBFLog.d("GetTouristTaskListEngine", "getTaskList:" + System.currentTimeMillis());
        // The base class's private GetTaskListCallback and buildTaskList are not used on this
        // path.
        NBFNetwork.sendAsyncRequest(request, new TouristTaskListCallback(listener));
    }

    private class TouristTaskListCallback implements INBFNetworkCallback {

        private TaskListListener listener;

        TouristTaskListCallback(TaskListListener l) {
            listener = l;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetTouristTaskListEngine", "GetTouristTaskListEngine successTime: " + System.currentTimeMillis());
            if (list != null) {
                Pair<JceStruct, JceStruct> jceStructJceStructPair = list.get(0);
                // A null list or an unexpected type in the first pair ends here with no listener
                // call.
                if (jceStructJceStructPair != null && jceStructJceStructPair.second instanceof GetWzryQualifyTaskResponse) {
                    GetWzryQualifyTaskResponse resp = (GetWzryQualifyTaskResponse) jceStructJceStructPair.second;
                    NBFLog.d("GetTouristTaskListEngine", "GetTouristTaskListEngine.toString() " + resp.toString());
                    // Only ret 0 is success. Other values are passed to onFailure unchanged.
                    if (resp.ret == 0) {
                        //获取任务列表成功
                        MissionCenterBadgeProvider.getInstance().handleWzryTasks(resp);
                        if (listener != null) {
                            listener.onSuccess(buildTouristTaskList(resp));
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
            NBFLog.d("GetTouristTaskListEngine", "GetTouristTaskListEngine onRequestFailed errorCode:" + errorCode);
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }
    }

    private ArrayList<MissionData> buildTouristTaskList(GetWzryQualifyTaskResponse resp) {
        ArrayList<MissionData> taskList = new ArrayList<>();
        //添加banner
        if (resp.banner.choose != -1) {
            MissionData bannerHeader = new MissionData();
            bannerHeader.size = 5;
            bannerHeader.banner = resp.banner;
            bannerHeader.isFinished = true;
            taskList.add(bannerHeader);
        }
        // 添加任务header
        if (!resp.wzryTasks.isEmpty()) {
            MissionData dailyHeader = new MissionData();
            dailyHeader.size = 1;
            dailyHeader.isFinished = true;
            taskList.add(dailyHeader);

            //添加任务
            for (int i = 0; i < resp.wzryTasks.size(); i++) {
                TaskInfo task = resp.wzryTasks.get(i);
                MissionData data = new MissionData();
                data.size = 0;
                data.taskInfo = task;
                data.isFinished = true;
                taskList.add(data);
                // Only the last task row is marked isLast.
                if (i == resp.wzryTasks.size() - 1) {
                    data.isLast = true;
                }
            }
            // After the tasks, a size 7 row carries upHitWzry. It is added only when the section
            // has tasks, so it never appears without them.
            MissionData data = new MissionData();
            data.size = 7;
            data.isFinished = true;
            data.upHit = resp.upHitWzry;
            taskList.add(data);
        }

        return taskList;
    }
}
