/*
 * Runs delayed or repeating callbacks on one shared daemon timer thread. taskMap keeps at most one
 * pending task per Runnable, so rescheduling replaces the old task instead of adding another.
 * Callbacks run one at a time.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TimerUtil {
	private static TimerUtil sInstance = new TimerUtil();
	private Map<Runnable, TimerTask> taskMap = new ConcurrentHashMap<Runnable, TimerTask>();
	private Timer timer;

	public static TimerUtil getInstance() {
		return sInstance;
	}

	private TimerUtil() {
		timer = new Timer("ConnectionTimer",true);
	}

	public void updateSchedule(Runnable r,long delay){
		updateSchedule(r,false,delay);
	}
	public void updateScheduleRepeat(Runnable r,long delay){
		updateSchedule(r, true, delay);
	}

	/**
	 * Repeating tasks use delay both as the first wait and as the period.
	 */
	private void updateSchedule(final Runnable r,boolean isRepeat,long delay){
		synchronized (r) {
			cancel(r);
			TimerTask t = new TimerTask() {
				@Override
				public void run() {
					try {
						r.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			};
			if (isRepeat) {
				timer.schedule(t, delay, delay);
			} else {
				timer.schedule(t, delay);
			}
			taskMap.put(r, t);
		}
	}


	/**
	 * Returns true when nothing was pending; otherwise returns TimerTask.cancel's result, which is
	 * false for a one-shot that already ran.
	 */
	public boolean cancel(Runnable r) {
		synchronized (r) {
			TimerTask t = taskMap.get(r);
			if (t != null) {
				taskMap.remove(r);
				return t.cancel();
			} else {
				return true;
			}
		}
	}
}
