/*
 * Maps each lifecycle call to its state code: start 3, pause 1, resume 4 and stop 0, so each
 * reports its matching callback. Abandon changes nothing.
 */
package com.tencent.nbf.pluginframework.bridge.task;

public class SpeechActionTask extends ISpeechActionTask{

	@Override
	public void Start(TParam param) {
		SetTaskState(3);
	}

	@Override
	public void Pause(String reason) {
		SetTaskState(1);
	}

	@Override
	public void Resume(String reason) {
		SetTaskState(4);
	}

	@Override
	public void Stop(String reason) {
		SetTaskState(0);
	}

	@Override
	public void Abandon(String reason) {

	}

}
