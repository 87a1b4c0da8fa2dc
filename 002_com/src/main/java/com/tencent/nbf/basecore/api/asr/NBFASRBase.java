/*
 * Contract the plugin implements so NBFASR can control recording and register ASRListener
 * callbacks.
 */
package com.tencent.nbf.basecore.api.asr;

public abstract class NBFASRBase {
    public abstract void startRecord();

    public abstract void endRecord();

    public abstract void addListener(ASRListener asrListener);

    public abstract void removeListener(ASRListener asrListener);
}
