/*
 * Plain holder that pairs a process id, user id and name with an importance value; every field is
 * public and mutable.
 */
package com.tencent.nbf.basecore.model;

public class ProcessInfo {
    public int pid;
    public int uid;
    public String processName;
    public int importance;

    public ProcessInfo(int pid, int uid, String processName, int importance) {
        this.pid = pid;
        this.uid = uid;
        this.processName = processName;
        this.importance = importance;
    }
}
