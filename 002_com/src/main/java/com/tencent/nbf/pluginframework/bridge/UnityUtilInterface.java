/*
 * Callbacks to the receiver for login, screen state changes, media control with bytes, and
 * power-on.
 */
package com.tencent.nbf.pluginframework.bridge;

import com.tencent.nbf.pluginframework.bean.ByteDataWrapper;

public interface UnityUtilInterface {
    void onLogin(String senderId);

    void onScreenStateChanged(boolean screenOn);

    void controlMedia(int control, ByteDataWrapper data);

    void PowerOn();
}
