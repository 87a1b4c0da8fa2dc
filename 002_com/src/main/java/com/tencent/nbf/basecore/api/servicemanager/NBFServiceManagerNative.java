/*
 * Static front that registers, removes and looks up IBinder services by name. It goes through an
 * NBFServiceManagerNativeBase implementation that is fetched from NBFModules on first use and kept
 * in a static field. If no implementation can be fetched, add and remove do nothing and getService
 * returns null.
 */
package com.tencent.nbf.basecore.api.servicemanager;

import android.os.IBinder;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Static wrapper around the service manager implementation
 */
public class NBFServiceManagerNative {
    public static final String TAG = "NBFServiceManagerNative";
    private static NBFServiceManagerNativeBase mNBFServiceManagerNative;

    /**
     * Public, so callers may check availability before use; on failure it returns false and leaves
     * the field null, so the next call retries the lookup.
     */
    public static boolean init() {
        if (mNBFServiceManagerNative == null) {
            String targetClassName = String.format("com.tencent.nbf.pluginframework.core.%sNBFServiceManagerNativeStub", "");
            mNBFServiceManagerNative = (NBFServiceManagerNativeBase) NBFModules.getInstance().getChannelInstance(NBFServiceManagerNativeBase.class, targetClassName);
            if (mNBFServiceManagerNative == null) {
                NBFLog.e(TAG, "mNBFServiceManagerNative init fail...");
                return false;
            }
        }
        return true;
    }

    public static void addService(String name, IBinder service) {
        if (init()) {
            mNBFServiceManagerNative.addService(name, service);
        }
    }
    public static void removeService(String name) {
        if (init()) {
            mNBFServiceManagerNative.removeService(name);
        }
    }
    public static IBinder getService(String name) {
        if (init()) {
            return mNBFServiceManagerNative.getService(name);
        }
        return null;
    }
}
