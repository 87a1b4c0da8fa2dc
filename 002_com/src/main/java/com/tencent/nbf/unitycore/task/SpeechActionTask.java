/*
 * Minimal task: Start, Stop, Pause and Resume each ignore their argument and only set the matching
 * state, which fires the bridge callback; Abandon leaves state untouched.
 */
package com.tencent.nbf.unitycore.task;

/**
 * 说话和动作任务的实现
 */
public class SpeechActionTask extends ISpeechActionTask
{
    @Override
    public void Pause(String params)
    {
        SetTaskState(SATASK_STATE.SATASK_STATE_PAUSED);
    }

    @Override
    public void Stop(String params)
    {
        SetTaskState(SATASK_STATE.SATASK_STATE_STOP);
    }

    @Override
    public void Resume(String para)
    {
        SetTaskState(SATASK_STATE.SATASK_STATE_RESUME);
    }

    @Override
    public void Abandon(String para)
    {
        //需要子类实现
    }

    @Override
    public void Start(TParam params)
    {
        SetTaskState(SATASK_STATE.SATASK_STATE_START);
    }
}
