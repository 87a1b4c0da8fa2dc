/*
 * Declares the calls a task manager takes for speech action tasks: submitting one, hearing that it
 * started, paused, resumed or stopped, and clearing all of them.
 */
package com.tencent.nbf.pluginframework.bridge.task;

import com.tencent.nbf.unitycore.task.ISpeechActionTask;

public interface TaskMangerUnityInterface {

    /**
     * @param task 需要提交的Action
     */
    void submitTask(ISpeechActionTask task);

    /**
     * @param task 停止的Action
     */
    void onTaskStop(ISpeechActionTask task);

    void onTaskStart(ISpeechActionTask task);

    void onTaskPause(ISpeechActionTask task);

    void onTaskResume(ISpeechActionTask task);

    void clearAllTasks();

}
