/*
 * Commands telling the receiver to start or end recording.
 */
package com.tencent.nbf.pluginframework.bridge.asr;

public interface ASRUnityInterface {
    void startRecord();
    
    void endRecord();
}
