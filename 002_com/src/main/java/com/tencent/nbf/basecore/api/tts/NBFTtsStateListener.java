/*
 * Callback given to setListener; receives a state and a status code.
 */
package com.tencent.nbf.basecore.api.tts;

public interface NBFTtsStateListener {
    void onTtsStateChange(int state, int statusCode);
}
