/*
 * Callbacks to switch the active bot by number and trigger it.
 */
package com.tencent.nbf.pluginframework.bridge.avatar;

public interface AvatarInfoChangeInterface {
    void changeBot(int bot);

    void trigger();
}
