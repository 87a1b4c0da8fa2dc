/*
 * Callback interface through which NBFEventController hands each dispatched event Message to
 * registered listeners.
 */
package com.tencent.nbf.basecore.event;

import android.os.Message;

/**
 * ui事件回调
 */
public interface INBFEventListener {
    void handleUIEvent(Message msg);
}
