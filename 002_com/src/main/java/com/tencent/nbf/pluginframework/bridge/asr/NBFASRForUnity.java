/*
 * Forwards start and end recording commands to the ASRUnityInterface held by UniuniBridge, and
 * registers ASR listeners through ASRListenerManager. Each command logs an error and does nothing
 * when no interface is set. Results come back through listeners rather than return values.
 */
package com.tencent.nbf.pluginframework.bridge.asr;

import com.tencent.nbf.basecore.api.asr.ASRListener;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.unitycore.UniuniBridge;

public class NBFASRForUnity {

    private static final String TAG = "NBFASRForUnity";

    private volatile static NBFASRForUnity mInstance = null;

    private NBFASRForUnity() {
    }

    public static NBFASRForUnity getInstance() {
        if (mInstance == null) {
            mInstance = new NBFASRForUnity();
        }
        return mInstance;
    }

    public void startRecord() {
        // A null interface is logged and the command is dropped; nothing is queued to run once an
        // interface appears.
        if (UniuniBridge.getInstance().getASRUnityInterface() == null) {
            NBFLog.e(TAG,"NBFASRForUnity is null");
        }

        if (UniuniBridge.getInstance().getASRUnityInterface() != null) {
            NBFLog.d(TAG, "startRecord");
            UniuniBridge.getInstance().getASRUnityInterface().startRecord();
        }
    }

    public void endRecord() {
        if (UniuniBridge.getInstance().getASRUnityInterface() == null) {
            NBFLog.e(TAG,"NBFASRForUnity is null");
        }

        if (UniuniBridge.getInstance().getASRUnityInterface() != null) {
            NBFLog.d(TAG, "endRecord");
            UniuniBridge.getInstance().getASRUnityInterface().endRecord();
        }
    }

    public void addListener(ASRListener listener) {
        // ASRListenerManager holds listeners weakly, so the caller must keep its own reference for
        // events to keep arriving.
        ASRListenerManager.getInstance().addASRListener(listener);
    }

    public void removeListener(ASRListener listener) {
        ASRListenerManager.getInstance().removeASRListener(listener);
    }
}
