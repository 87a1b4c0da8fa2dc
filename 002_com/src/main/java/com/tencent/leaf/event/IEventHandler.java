/*
 * Callback that EventManager invokes on the main thread with the sent Message.
 */
package com.tencent.leaf.event;

import android.os.Message;

public interface IEventHandler {
    void handleEvent(Message msg);
}
