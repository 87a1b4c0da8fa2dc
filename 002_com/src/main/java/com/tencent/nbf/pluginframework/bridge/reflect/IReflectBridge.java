/*
 * Lets a host supply object creation and TTS player setup to ReflectBridge.
 */
package com.tencent.nbf.pluginframework.bridge.reflect;

public interface IReflectBridge {
    Object newObject(String className);
    void newTtsPlayer();
}
