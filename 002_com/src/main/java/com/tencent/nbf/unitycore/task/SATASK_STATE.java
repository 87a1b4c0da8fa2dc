/*
 * Int codes for a task's state; ISpeechActionTask.SetTaskState fires a bridge callback for every
 * code here except RUNNING.
 */
package com.tencent.nbf.unitycore.task;

/**
 * 任务状态枚举
 */
public class SATASK_STATE
{
    public final static int SATASK_STATE_STOP    = 0;   // 停止状态
    public final static int SATASK_STATE_PAUSED  = 1;   // 暂停状态
    public final static int SATASK_STATE_RUNNING = 2;   // 运行状态
    public final static int SATASK_STATE_START   = 3;   // 启动状态
    public final static int SATASK_STATE_RESUME  = 4;   // 恢复状态

}
