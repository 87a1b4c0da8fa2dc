/*
 * A Thread that stamps each instance with System.currentTimeMillis() as it is constructed, before
 * start() is called, so the stored value marks creation rather than start time.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base.concurrent;

public class TaskThread extends Thread {
    private final long creationTime;

    public TaskThread(ThreadGroup threadGroup, Runnable target, String name) {
        super(threadGroup, target, name);
        this.creationTime = System.currentTimeMillis();
    }

    public TaskThread(ThreadGroup threadGroup, Runnable target, String name, long stackSize) {
        super(threadGroup, target, name, stackSize);
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * Final, so subclasses cannot override it.
     */
    public final long getCreationTime() {
        return this.creationTime;
    }
}
