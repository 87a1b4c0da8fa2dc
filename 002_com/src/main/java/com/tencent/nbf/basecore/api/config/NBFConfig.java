/*
 * Static facade that looks up an NBFConfigBase implementation through NBFModules when needed and
 * forwards configuration requests to it. There is no separate init flag: each call retries the
 * lookup until it succeeds, then reuses the cached instance.
 */
package com.tencent.nbf.basecore.api.config;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;

public class NBFConfig {
    public static final String TAG = "NBFConfig";
    private static NBFConfigBase mNBFConfigImpl;

    public static boolean init() {
        if (mNBFConfigImpl == null) {
            String implStubSignature = String.format("com.tencent.nbf.pluginframework.core.%sNBFConfigStub", "");
            mNBFConfigImpl = NBFModules.getInstance().getChannelInstance(NBFConfigBase.class, implStubSignature);
            if (mNBFConfigImpl == null) {
                NBFLog.e(TAG, "mNBFConfigImpl init fail...");
                return false;
            }
        }
        return true;
    }

    public static void getNetworkConfig(int from, INBFConfigCallback callback){
        if (init()) {
            // If the lookup fails, the callback is never called.
            mNBFConfigImpl.getNetworkConfig(from, callback);
        }
    }

    public static ArrayList<SettingCfg> getLocalConfig(int from){
        if (init()) {
            return mNBFConfigImpl.getLocalConfig(from);
        }
        // A null here can also mean the implementation could not be obtained.
        return null;
    }
}
