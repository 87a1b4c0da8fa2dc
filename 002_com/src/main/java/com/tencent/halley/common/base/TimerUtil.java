/*
 * Schedules runnables on one shared daemon Timer thread, keeping at most one pending TimerTask per
 * runnable in taskMap. Each schedule first cancels that runnable's previous task, so rescheduling
 * replaces rather than adds, and all callbacks run one after another on that thread.
 */
package com.tencent.halley.common.base;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 连接用的定时器
 */
public class TimerUtil {

    private Timer timer;
    private Map<Runnable, TimerTask> taskMap = new ConcurrentHashMap<>();
    private static TimerUtil sInstance = new TimerUtil();
    
    private TimerUtil() {
        this.timer = new Timer("ConnectionTimer", true);
    }
    
    public static TimerUtil getInstance() {
        return sInstance;
    }
    
    private void updateSchedule(final Runnable runnable, boolean repeatly, long delay) {
        // Locking on the runnable keeps a concurrent reschedule or cancel of the same runnable
        // from leaving two live tasks.
        synchronized (runnable) {
            cancel(runnable);

            TimerTask task = new TimerTask() {
                public void run() {
                    runnable.run();
                }
            };
            
            if(repeatly) {
                // The interval is both the first delay and the period; Timer rejects a negative
                // delay and a period of 0.
                timer.schedule(task, delay, delay);
            } else {
                timer.schedule(task, delay);
            }
            
            taskMap.put(runnable, task);
        }
    }
    
    public boolean cancel(Runnable runnable) {
        synchronized (runnable) {
            TimerTask task = taskMap.get(runnable);
            
            if(task != null) {
                taskMap.remove(runnable);
                return task.cancel();
            }
        }
        
        // True when nothing was pending; otherwise the result of TimerTask.cancel, which is false
        // for a one-shot task that already ran.
        return true;
    }
	
	public void updateSchedule(Runnable runnable, long delay) {
		updateSchedule(runnable, false, delay);
	}
	
	public void updateScheduleRepeat(Runnable runnable, long interval) {
	    updateSchedule(runnable, true, interval);
	}
}
