package com.tencent.nbf.basecore.utils;

import com.tencent.nbf.basecore.NBFModuleConfig;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Facade over the temporary thread pool; the implementation is loaded by class name on first use.
 */
public class NBFTemporaryThreadManager {

    private static final String TAG = "NBFTemporaryThreadManager";
    private static final NBFTemporaryThreadManager sInstance = new NBFTemporaryThreadManager();
    private NBFTemporaryThreadManagerBase mImpl;

    public static NBFTemporaryThreadManager getInstance() {
        return sInstance;
    }

    private synchronized NBFTemporaryThreadManagerBase impl() {
        if (mImpl == null) {
            String className = String.format(NBFModuleConfig.DEFAULT_PACKAGE_NAME_TMP_THREAD_FORMAT, "");
            mImpl = NBFModules.getInstance().getChannelInstance(NBFTemporaryThreadManagerBase.class, className);
            if (mImpl == null) {
                NBFLog.e(TAG, "NBFTemporaryThreadManagerBase init fail...");
            }
        }
        return mImpl;
    }

    /**
     * Returns false when no implementation could be loaded; the runnable is then not run.
     */
    public boolean start(Runnable runnable) {
        NBFTemporaryThreadManagerBase impl = impl();
        if (impl == null) {
            return false;
        }
        impl.start(runnable);
        return true;
    }

    public boolean startDelayed(Runnable runnable, long mills) {
        NBFTemporaryThreadManagerBase impl = impl();
        if (impl == null) {
            return false;
        }
        impl.startDelayed(runnable, mills);
        return true;
    }
}
