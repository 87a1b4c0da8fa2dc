/*
 * Exposes the ASR base API as a lazily created singleton whose recording and listener calls are
 * each handed straight to the NBFASRForUnity instance.
 */
package com.tencent.nbf.pluginframework.core;

import com.tencent.nbf.basecore.api.asr.ASRListener;
import com.tencent.nbf.basecore.api.asr.NBFASRBase;
import com.tencent.nbf.pluginframework.bridge.asr.NBFASRForUnity;
import com.tencent.ngg.utils.Logger2;

public class NBFASRStub extends NBFASRBase {
    private static final String TAG = "NBFASRStub";
    private static volatile NBFASRStub instance;

    /**
     * The volatile field plus the second null check inside the class lock make concurrent first
     * calls build only one instance; a debug line is logged on every call.
     */
    public static NBFASRStub getInstance() {
        if (instance == null) {
            synchronized (NBFASRStub.class) {
                if (instance == null) {
                    instance = new NBFASRStub();
                }
            }
        }
        Logger2.logDebugTagged(TAG, "NBFASRStub getInstance return");
        return instance;
    }

    @Override
    public void startRecord() {
        NBFASRForUnity.getInstance().startRecord();
    }

    @Override
    public void endRecord() {
        NBFASRForUnity.getInstance().endRecord();
    }

    @Override
    public void addListener(ASRListener asrListener) {
        NBFASRForUnity.getInstance().addListener(asrListener);
    }

    @Override
    public void removeListener(ASRListener asrListener) {
        NBFASRForUnity.getInstance().removeListener(asrListener);
    }
}
