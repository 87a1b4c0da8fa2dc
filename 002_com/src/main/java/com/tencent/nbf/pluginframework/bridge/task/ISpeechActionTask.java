/*
 * Base for speech tasks whose lifecycle state is reported to the task manager interface held by
 * UniuniBridge. Subclasses implement the lifecycle methods and move the state through
 * SetTaskState. The four-argument Start packs its strings into a TParam, records state 2, then
 * calls the subclass Start.
 */
package com.tencent.nbf.pluginframework.bridge.task;

import com.tencent.nbf.unitycore.UniuniBridge;

import java.util.HashMap;

public abstract class ISpeechActionTask {
	
	public abstract void Start(TParam param);
	public abstract void Pause(String reason);
	public abstract void Resume(String reason);
	public abstract void Stop(String reason);
	public abstract void Abandon(String reason);
	
	/**
	 * The state is stored before the lookup, so it changes even when no task manager is
	 * registered. Only 0, 1, 3 and 4 raise a callback; 2, set by the four-argument Start, is
	 * stored without one.
	 */
	protected void SetTaskState(int state) {
		saTaskState = state;

		TaskMangerUnityInterface tmui = UniuniBridge.getInstance().getTaskMangerUnityInterface();
		if (tmui == null) {
			return;
		}
		
		switch(saTaskState) {
		case 0:
			tmui.onTaskStop(this);
			break;
		case 1:
			tmui.onTaskPause(this);
			break;
		case 3:
			tmui.onTaskStart(this);
			break;
		case 4:
			tmui.onTaskResume(this);
			break;
		}
	}
	
	public void SetType(int tpye) {
		tTS_SPEECH_TYPE = tpye;
	}
	
	/**
	 * TParam is an inner class, so each instance is tied to an enclosing task.
	 */
	public class TParam {
		String text;
		String actionName;
		String iconUrl;
		String cardText;
	}
	
	public void Start(String text, String actionName, String iconUrl,
			String cardText) {
		TParam para = new TParam();
		para.actionName = actionName;
		para.text = text;
		para.iconUrl = iconUrl;
		para.cardText = cardText;
		SetTaskState(2);
		Start(para);
	}
	
	public int GetSATaskState() {
		return saTaskState;
	}
	public int GetTTSSpeechType() {
		return tTS_SPEECH_TYPE;
	}
	
	public void SetNeedPause(boolean isNeed) {
		needPause = isNeed;
	}
	
	public boolean IsNeedPause() {
		return needPause;
	}
	
	public HashMap<Integer, Integer> getCondMap() {
		return condMap;
	}
	
	/**
	 * A repeated condType overwrites its earlier value, and getCondMap returns this same map
	 * rather than a copy.
	 */
	public void setCondMap(int condType, int condValue) {
		condMap.put(condType, condValue);
	}
	
	int saTaskState;
	int taskId;
	int tTS_SPEECH_TYPE;
	boolean needPause = false;
	HashMap<Integer, Integer> condMap = new HashMap<Integer, Integer>();
}
