/*
 * Base for a task that pairs speech with an action. It holds the task's TTS type, pause flag,
 * condition map and current state, and each state change made through SetTaskState is reported to
 * the UniUniBridgeProxy singleton. Subclasses supply Start, Stop, Pause, Resume and Abandon. The
 * four-string Start packs its arguments into a TParam, marks the task running, then hands off to
 * the subclass Start.
 */
package com.tencent.nbf.unitycore.task;

import com.tencent.nbf.unitycore.UniUniBridgeProxy;

import java.util.HashMap;

/***
 *说话与动作的任务基类
 */
public abstract class ISpeechActionTask
{
    int taskId;                         // 任务标识Id
    boolean    needPause;               // 是否会抢占会话和任务
    int  tTS_SPEECH_TYPE;               // TTS播报类型
    int  saTaskState;                   // 说话与动作状态
    /**
     * Putting a key again replaces its earlier value. getCondMap hands out this same instance, so
     * changes made by callers show here.
     */
    HashMap<Integer, Integer> condMap;

    /**
     * saTaskState starts at 0, which equals SATASK_STATE_STOP, and no bridge callback fires for
     * it; tTS_SPEECH_TYPE starts at 0, which matches no TTS_SPEECH_TYPE code.
     */
    public ISpeechActionTask()
    {
        condMap = new HashMap<Integer, Integer>();
        needPause = false;
    }

    public void setCondMap(int condKey, int condValue)
    {
        condMap.put(condKey, condValue);
    }

    public HashMap<Integer, Integer> getCondMap()
    {
        return condMap;
    }

    public boolean IsNeedPause()
    {
        return needPause;
    }

    public void SetNeedPause(boolean needPause)
    {
        this.needPause = needPause;
    }

    public void SetType(int type)
    {
        this.tTS_SPEECH_TYPE = type;
    }

    /**
     *设置当前任务状态
     *
     * @param state  当前状态
     */
    protected void SetTaskState(int state)
    {
        // The state is stored before the null check, so it is kept even when there is no bridge to
        // tell.
        saTaskState = state;

        if (UniUniBridgeProxy.getInstance() == null)
        {
            return;
        }

        // RUNNING has no case, so setting it notifies nothing; any unlisted value is also stored
        // without a callback.
        switch (state)
        {
            case SATASK_STATE.SATASK_STATE_START:
                UniUniBridgeProxy.getInstance().onTaskStart(this);
                break;
            case SATASK_STATE.SATASK_STATE_STOP:
                UniUniBridgeProxy.getInstance().onTaskStop(this);
                break;
            case SATASK_STATE.SATASK_STATE_RESUME:
                UniUniBridgeProxy.getInstance().onTaskResume(this);
                break;
            case SATASK_STATE.SATASK_STATE_PAUSED:
                UniUniBridgeProxy.getInstance().onTaskPause(this);
                break;
        }
    }

    /**
     *得到当前任务状态
     */
    public int GetSATaskState()
    {
        return saTaskState;
    }

    /**
     *得到当前TTS播报类型
     */
    public int GetTTSSpeechType()
    {
        return tTS_SPEECH_TYPE;
    }

    /**
     *启动任务
     *
     * @param params
     */
    public abstract void Start(TParam params);

    /**
     *停止任务
     *
     * @param params
     */
    public abstract void Stop(String params);

    /**
     * 暂停任务
     *
     * @param params
     */
    public abstract void Pause(String params);

    /**
     * 恢复任务
     *
     * @param para
     */
    public abstract void Resume(String para);

    /**
     * 放弃任务
     *
     * @param para
     */
    public abstract void Abandon(String para);

    /**
     * 启动任务
     *
     * @param text
     * @param actionName
     * @param actionIcon
     * @param cardContent
     */
    public void Start(String text, String actionName, String actionIcon, String cardContent)
    {
        TParam params = new TParam();
        params.actionName = actionName;
        params.text = text;
        params.iconUrl = actionIcon;
        params.cardText = cardContent;

        // State becomes RUNNING (2) first, then the subclass Start runs; in SpeechActionTask that
        // sets START (3) and fires onTaskStart, so the task ends at 3.
        SetTaskState(SATASK_STATE.SATASK_STATE_RUNNING);
        Start(params);
    }

    /**
     * 任务参数设置
     */
    public static class TParam
    {
        String text;
        String actionName;
        String iconUrl;
        String cardText;
    }

}
