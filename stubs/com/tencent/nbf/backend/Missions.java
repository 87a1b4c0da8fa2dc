package com.tencent.nbf.backend;

// The mission center's commands for the backend stand-in. The operator's task lists are kept for
// everyone (user "") as a GetTaskResponse (daily and weekly tasks, banner, sign-in config) and a
// GetWzryQualifyTaskResponse (the guests' tasks); each user's progress is kept apart: a SignInInfo
// and a TaskInfo per task whose state the user changed. A sign-in adds one day to the streak once
// (a second one the same day answers ret 1, which changes nothing; the streak does not roll over to
// a new day while the stand-in runs). Claiming a task that is claimable (status 0) marks it received
// (2) and answers its rewards; claiming a task already received answers ret 1 (a guest's qualify
// task: ret 10, its reward already given), any other task ret 2.

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.DoSignInResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryQualifyTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SignInInfo;
import com.tencent.nbf.robot.ava.protocol.jce.TaskBanner;
import com.tencent.nbf.robot.ava.protocol.jce.TaskBenifit;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Missions implements BackendStore.Rule {

    static void register(Map<String, BackendStore.Rule> rules) {
        for (String cmd : new String[]{"GetTask", "DoSignIn", "DoTaskCheckout", "GetWzryQualifyTask", "DoWzryQualifyTaskCheckout"}) {
            rules.put(cmd, new Missions());
        }
    }

    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        GetTaskResponse tasks = operator(store, GetTaskResponse.class);
        GetWzryQualifyTaskResponse guestTasks = operator(store, GetWzryQualifyTaskResponse.class);
        if (rsp instanceof GetTaskResponse) {
            GetTaskResponse answer = (GetTaskResponse) rsp;
            answer.ret = 0;
            answer.dailyTasks = progress(store, user, tasks == null ? null : tasks.dailyTasks);
            answer.weeklyTasks = progress(store, user, tasks == null ? null : tasks.weeklyTasks);
            answer.upHitDaily = tasks == null ? "" : tasks.upHitDaily;
            answer.upHitWeekly = tasks == null ? "" : tasks.upHitWeekly;
            answer.banner = banner(tasks == null ? null : tasks.banner);
            answer.cfg = tasks == null ? answer.cfg : tasks.cfg;
            answer.info = signIn(store, user);
        } else if (rsp instanceof GetWzryQualifyTaskResponse) {
            GetWzryQualifyTaskResponse answer = (GetWzryQualifyTaskResponse) rsp;
            answer.ret = 0;
            answer.wzryTasks = progress(store, user, guestTasks == null ? null : guestTasks.wzryTasks);
            answer.upHitWzry = guestTasks == null ? "" : guestTasks.upHitWzry;
            answer.banner = banner(guestTasks == null ? null : guestTasks.banner);
        } else if (rsp instanceof DoSignInResponse) {
            DoSignInResponse answer = (DoSignInResponse) rsp;
            SignInInfo info = signIn(store, user);
            answer.levelJumpTo = -1;
            answer.upLevel = false;
            answer.benifit = new ArrayList<>();
            if (info.signedToday) {
                answer.ret = 1;
                return;
            }
            info.signedToday = true;
            info.durationDays++;
            store.keep(user, "", info);
            TaskBenifit exp = new TaskBenifit();
            exp.type = 2;
            exp.value = info.durationDays == 1 ? 3 : info.durationDays <= 13 ? 6 : 8;
            answer.benifit.add(exp);
            answer.ret = 0;
        } else if (rsp instanceof DoTaskCheckoutResponse) {
            DoTaskCheckoutResponse answer = (DoTaskCheckoutResponse) rsp;
            List<TaskInfo> all = new ArrayList<>();
            if (tasks != null) {
                all.addAll(progress(store, user, tasks.dailyTasks));
                all.addAll(progress(store, user, tasks.weeklyTasks));
            }
            TaskInfo task = claim(store, user, all, ((DoTaskCheckoutRequest) req).taskId);
            answer.levelJumpTo = -1;
            answer.upLevel = false;
            answer.benifit = task == null ? new ArrayList<>() : task.benifit;
            answer.explain = task == null ? null : task.explain;
            answer.ret = task != null ? 0 : received(store, user, all, ((DoTaskCheckoutRequest) req).taskId) ? 1 : 2;
        } else if (rsp instanceof DoWzryQualifyTaskCheckoutResponse) {
            DoWzryQualifyTaskCheckoutResponse answer = (DoWzryQualifyTaskCheckoutResponse) rsp;
            List<TaskInfo> all = progress(store, user, guestTasks == null ? null : guestTasks.wzryTasks);
            int taskId = ((DoWzryQualifyTaskCheckoutRequest) req).taskId;
            TaskInfo task = claim(store, user, all, taskId);
            answer.obtainText = task != null && task.benifit != null && !task.benifit.isEmpty() ? task.benifit.get(0).toast : "";
            answer.ret = task != null ? 0 : received(store, user, all, taskId) ? 10 : 2;
        }
    }

    /** The last list of this kind the operator kept. */
    private static <T extends JceStruct> T operator(BackendStore store, Class<T> type) {
        List<JceStruct> kept = store.stored("", type);
        return kept.isEmpty() ? null : type.cast(kept.get(kept.size() - 1));
    }

    /** The operator's tasks as this user stands on them: a task the user changed shows the user's copy. */
    private static ArrayList<TaskInfo> progress(BackendStore store, String user, List<TaskInfo> tasks) throws Exception {
        ArrayList<TaskInfo> out = new ArrayList<>();
        if (tasks == null) return out;
        List<JceStruct> own = store.stored(user, TaskInfo.class);
        for (TaskInfo task : tasks) {
            TaskInfo shown = task;
            for (JceStruct o : own) if (((TaskInfo) o).taskId == task.taskId) shown = (TaskInfo) o;
            out.add(shown);
        }
        return out;
    }

    /** Marks a claimable task received for the user; null when the task is missing or not claimable. */
    private static TaskInfo claim(BackendStore store, String user, List<TaskInfo> tasks, int taskId) throws Exception {
        for (TaskInfo task : tasks) {
            if (task.taskId != taskId || task.status != 0) continue;
            TaskInfo copy = new TaskInfo();
            JceInputStream in = new JceInputStream(BackendServer.encode(task));
            in.setServerEncoding("utf-8");
            copy.readFrom(in);
            copy.status = 2;
            store.keep(user, "", copy);
            return copy;
        }
        return null;
    }

    private static boolean received(BackendStore store, String user, List<TaskInfo> tasks, int taskId) {
        for (TaskInfo task : tasks) if (task.taskId == taskId && task.status == 2) return true;
        return false;
    }

    private static SignInInfo signIn(BackendStore store, String user) {
        List<JceStruct> kept = store.stored(user, SignInInfo.class);
        if (!kept.isEmpty()) return (SignInInfo) kept.get(kept.size() - 1);
        SignInInfo info = new SignInInfo();
        info.signedToday = false;
        info.durationDays = 0;
        return info;
    }

    /** No banner unless the operator set one (choose -1 hides it). */
    private static TaskBanner banner(TaskBanner banner) {
        if (banner != null) return banner;
        TaskBanner none = new TaskBanner();
        none.choose = -1;
        return none;
    }
}
