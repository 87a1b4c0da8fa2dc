/*
 * Forwards recording start and stop and listener registration to an NBFASRBase implementation.
 * NBFModules looks that implementation up by a plugin stub class name on first use. Each public
 * method calls init first and does nothing when no implementation is found, so callers get no
 * error beyond the log line.
 */
package com.tencent.nbf.basecore.api.asr;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFASR {

    public static final String TAG = "NBFASR";
    /**
     * Cached implementation; it stays null after a failed lookup, so every later call retries the
     * lookup and logs again.
     */
    private static NBFASRBase mASRImpl = null;

    public static boolean init() {
        if (mASRImpl == null) {
            final String pluginASRStubCls = String.format("com.tencent.nbf.pluginframework.core.%sNBFASRStub", "");
            mASRImpl = NBFModules.getInstance().getChannelInstance(NBFASRBase.class, pluginASRStubCls);
            if (mASRImpl == null) {
                NBFLog.e(TAG, "NBFASRBase init fail...");
                return false;
            }
        }
        return true;
    }

    public static void startRecord() {
        if (init()) {
            mASRImpl.startRecord();
        }
    }

    public static void endRecord() {
        if (init()) {
            mASRImpl.endRecord();
        }
    }

    public static void addListener(ASRListener asrListener) {
        if (init()) {
            mASRImpl.addListener(asrListener);
        }
    }

    public static void removeListener(ASRListener asrListener) {
        if (init()) {
            mASRImpl.removeListener(asrListener);
        }
    }
}
