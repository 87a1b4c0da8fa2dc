package com.tencent.ngg.multipush.event;

import android.os.Message;

/**
 * EventManager calls this on the main thread for each event key registered.
 */
public interface IEventHandler {

	/**
	 * event message is send to here to deal
	 * @param msg
	 */
	void handleEvent(Message msg);

}
