/*
 * Holds one row of the mission center list. size is the view type the adapter lays the row out
 * with, and that type decides which field is read: taskInfo for tasks, upHit for titles and tips,
 * banner for banners, and signInInfo for the sign-in row.
 */
package com.tencent.nbf.robot.ava.missioncenter;

import com.tencent.nbf.robot.ava.protocol.jce.SignInCfg;
import com.tencent.nbf.robot.ava.protocol.jce.SignInInfo;
import com.tencent.nbf.robot.ava.protocol.jce.TaskBanner;
import com.tencent.nbf.robot.ava.protocol.jce.TaskInfo;

public class MissionData {
    /**
     * 0 task, 1 daily title, 2 weekly title, 3 to 5 banners, 6 sign-in, 7 tips; other values
     * render an empty row.
     */
    public int size = 0;
    public TaskInfo taskInfo;
    public String upHit = "";
    public TaskBanner banner;
    public SignInInfo signInInfo;
    public SignInCfg signInCfg;
    /**
     * Hides the divider under a task row.
     */
    public boolean isLast = false;
    /**
     * When a task is claimed, true sends the qualify checkout instead of the normal task checkout.
     */
    public boolean isFinished = false;

    @Override public String toString() {
        return "MissionData{" +
                "size=" + size +
                ", taskInfo=" + taskInfo +
                ", upHit='" + upHit + '\'' +
                ", banner=" + banner +
                ", info=" + signInInfo +
                ", cfg=" + signInCfg +
                ", isLast=" + isLast +
                '}';
    }
}
