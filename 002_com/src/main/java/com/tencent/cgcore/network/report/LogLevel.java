/*
 * Byte priority codes placed in a report request; the delay processor sends all its batches at
 * LOG_LEVEL_DELAY, which the engine copies into the request.
 */
package com.tencent.cgcore.network.report;

public class LogLevel {
    /**
     * 实时，最高优先级
     */
    public static final byte LOG_LEVEL_TIMELY = (byte) 100;
    /**
     * delay，默认级别，次优先级
     */
    public static final byte LOG_LEVEL_DELAY = (byte) 101;
    /**
     * 用户拒绝，最低优先级
     */
    public static final byte LOG_LEVEL_REJECT = (byte) 102;
    /**
     * 根据当前状态计算优先级
     */
    public static final byte LOG_LEVEL_DYNAMIC = (byte) 103;
}
