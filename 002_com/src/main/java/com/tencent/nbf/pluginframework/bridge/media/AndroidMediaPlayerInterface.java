/*
 * Declares one callback, onFinish, taking no arguments and returning nothing.
 */
package com.tencent.nbf.pluginframework.bridge.media;

public interface AndroidMediaPlayerInterface {
    void onFinish();
}
