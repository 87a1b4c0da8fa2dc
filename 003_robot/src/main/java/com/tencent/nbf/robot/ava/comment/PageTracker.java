/*
 * Measures the frame rate of a page and reports it through a single shared instance. start()
 * queues this as a Choreographer frame callback, and each frame then counts itself and queues the
 * next one. After stop(), the callback that is already queued sees running as false, works out fps
 * from the frame count and the elapsed milliseconds, logs it, reports it with a pass flag, and
 * clears the counters. monitorName labels both the log tag and the report.
 */
package com.tencent.nbf.robot.ava.comment;

import android.os.Build;
import android.view.Choreographer;

import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class PageTracker implements Choreographer.FrameCallback {
    private int frameCount = 0;
    private long startFrameTime = 0;
    private boolean running = false;
    private String monitorName = "";
    private int targetFps = 60;

    public void start() {
        if (!running) {
            running = true;
            // Removing before posting keeps at most one copy of this callback queued, even if a
            // report frame is still pending from an earlier stop().
            Choreographer.getInstance().removeFrameCallback(this);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PageTracker instance;

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (running) {
            // The first frame after a reset stamps the start time, and that frame is itself
            // counted.
            if (startFrameTime == 0) {
                startFrameTime = frameTimeNanos;
            }
            frameCount++;
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            // A zero start time means nothing was counted since the last reset, so no report is
            // sent.
            if (startFrameTime == 0) {
                reset();
                return;
            }
            long diff = (frameTimeNanos - startFrameTime) / 1000000;
            // Example: 120 frames over 2400 ms gives 120 / 2400 * 1000 = 50 fps.
            float fps = ((float) frameCount) / diff * 1000;
            NBFLog.d("ScrollFrameMonitor_" + monitorName, "diff:"+diff+" DrawFrameCount:" + frameCount + " fps:" + fps);
            // 50 fps or more is reported as a pass and anything lower as a fail, with the same
            // parameters in both cases.
            if (fps >= 50) {
                NBFBeacon.report("RecycleView_fps", true, new String[]{monitorName, "" + fps, Build.MODEL + "", Build.HARDWARE + "", "" + targetFps});
            } else {
                NBFBeacon.report("RecycleView_fps", false, new String[]{monitorName, "" + fps, Build.MODEL + "", Build.HARDWARE + "", "" + targetFps});
            }
            reset();
        }
    }

    public void setMonitorName(String name) {
        monitorName = name;
    }


    private void reset() {
        frameCount = 0;
        startFrameTime = 0;
    }

}
