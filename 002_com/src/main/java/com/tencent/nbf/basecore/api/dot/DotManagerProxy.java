/*
 * Process-wide singleton that forwards dot-controller lookups to a real IDotManager set by
 * initManager; before that call, or after initManager(null), every lookup returns null.
 */
package com.tencent.nbf.basecore.api.dot;

public class DotManagerProxy implements IDotManager {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static DotManagerProxy sInstance = null;

    private IDotManager mRealManager = null;


    public static DotManagerProxy getInstance() {
        if (sInstance == null) {
            synchronized (DotManagerProxy.class) {
                if (sInstance == null) {
                    sInstance = new DotManagerProxy();
                }
            }
        }
        return sInstance;
    }

    public void initManager(IDotManager realManager) {
        mRealManager = realManager;
    }


    @Override
    public IDotController getDotControllerByKey(String dotKey) {
        if (mRealManager != null) {
            return mRealManager.getDotControllerByKey(dotKey);
        }
        return null;
    }

}
