/*
 * Fills a DLogInfo taken from a shared pool with the tag, message, level, current time, caller
 * location, thread, process flag and a running sequence number. initPool must run before build, or
 * build returns null. Status extras are appended to extraMsg: most run on the calling thread, but
 * CPU usage is added later on a background thread, so extraMsg may still lack it when build
 * returns.
 */
package com.tencent.ngg.log.common;

import android.util.Log;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.model.DLogInfo;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;
import com.tencent.ngg.log.utils.TimeUtils;

public class LogInfoBuilder {

    /**
     * Null until initPool runs; each initPool call replaces it with a new pool of 512 entries.
     */
    private static ObjectPool pool;

    /**
     * Incremented only while holding the class lock, so two concurrent builds never get the same
     * index.
     */
    private static volatile long sequence;

    public static void initPool() {
        pool = new ObjectPool(DLogInfo.class, 512);
    }

    // 自动添加各种信息，对外屏蔽构建细节
    public static DLogInfo build(String tag, byte level, String msg, ExtraMessageType... extras) {

        if (pool == null) {
            return null;
        }

        DLogInfo logInfo  = (DLogInfo) pool.obtain(DLogInfo.class);
        // logId comes from the LogIdGenerator counter, while index below comes from this class's
        // own sequence.
        logInfo.logId  = LogIdGenerator.nextId();
        logInfo.tag = tag;
        logInfo.msg = msg;
        logInfo.logTime = TimeUtils.getCurrentTime();
        logInfo.level = level;
        logInfo.trace = callerInfo();
        if (null != extras && extras.length > 0) {
            appendExtras(logInfo, extras);
        }
        synchronized (LogInfoBuilder.class) {
            sequence++;
            logInfo.index = sequence;
        }
        logInfo.processFlag = LogManager.getProcessFlag();
        logInfo.threadMsg = threadInfo();
        LogHelper.logDebug("LogInfoBuilder", "DLogItem: " + logInfo.toString());

        return logInfo;
    }

    /**
     * 添加系统状态信息，CPU使用率异步获取
     */
    private static void appendExtras(DLogInfo dLogInfo, ExtraMessageType... extras) {
        // ObjectPool.obtain and newInstance both hand out entries with inUse false, so an entry
        // fresh from build passes this check. Extras are skipped for an entry flagged inUse.
        if (dLogInfo != null && !dLogInfo.inUse && extras != null && extras.length > 0) {
            StringBuilder sBuilder = new StringBuilder(dLogInfo.extraMsg);
            boolean cpuRate = false;
            for (ExtraMessageType extra : extras) {
                // CPU_RATE is held back because its reading sleeps while it samples /proc/stat; it
                // is appended asynchronously below.
                if (extra == ExtraMessageType.CPU_RATE) {
                    cpuRate = true;
                } else {
                    // Each reading is followed by a space; for example, NETWORK_STATE then
                    // FREE_SDCARD gives "net:NO freeSD:-1 ".
                    sBuilder.append(extra.describe()).append(" ");
                }
            }

            if (!dLogInfo.inUse)
                dLogInfo.setExtraMsg(sBuilder.toString());
            if (cpuRate) {
                appendExtrasAsync(dLogInfo, ExtraMessageType.CPU_RATE);
            }
        }
    }

    /**
     * 在后台线程中添加系统状态信息
     */

    private static void appendExtrasAsync(final DLogInfo dLogInfo, final ExtraMessageType... extras) {
        TemporaryThreadManager2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task because the entry's state may change between
                // scheduling and running.
                if (dLogInfo != null && !dLogInfo.inUse && extras != null && extras.length > 0) {
                    StringBuilder sBuilder = new StringBuilder(dLogInfo.extraMsg);
                    for (ExtraMessageType extra : extras) {
                        // The CPU reading follows the existing text with " | " after it, for
                        // example "net:NO cpu:12.5% | ".
                        sBuilder.append(extra.describe()).append(" | ");
                    }

                    if (!dLogInfo.inUse)
                        dLogInfo.setExtraMsg(sBuilder.toString());
                }
            }
        });
    }
    /**
     * 获取线程信息
     *
     * @return 线程名称和ID
     */
    private static String threadInfo() {
        return String.format("%s:%d", Thread.currentThread().getName(), Thread.currentThread().getId());
    }

    /**
     * 获取日志调用的位置，即哪个文件的哪个方法的哪一行
     *
     * @return 位置信息
     */
    private static String callerInfo() {
        final Throwable throwable = new Throwable().fillInStackTrace();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // Frame 0 is callerInfo, frame 1 is build and frame 2 is build's direct caller. Starting
        // at 3 therefore records the code that called that caller, skipping any android.util.Log
        // frames.
        final int currentPosition = 3;
        String caller = "<unknown>";
        for (int i = currentPosition; i < stackTraceElements.length; i++) {
            final StackTraceElement e = stackTraceElements[i];
            // 忽略Android log类
            if (Log.class.getName().equals(e.getClassName())) {
                continue;
            }

            String className = e.getClassName();
            try {
                // Strips the package and outer-class prefixes, so "com.x.Foo$Bar" becomes
                // "Foo$Bar" and then "Bar". When lastIndexOf returns -1 the name is left whole.
                className = className.substring(className.lastIndexOf('.') + 1);
                className = className.substring(className.lastIndexOf('$') + 1);
            } catch (NoSuchMethodError ignored) {
            }

            caller = className + "." + e.getMethodName() + "(" + e.getLineNumber() + ")";
            break;
        }
        // If no frame qualifies, the caller stays "<unknown>". A typical result looks like
        // "[main:1] Bar.run(42)".
        return String.format("[%s:%d] %s", Thread.currentThread().getName(), Thread.currentThread().getId(), caller);
    }
}
