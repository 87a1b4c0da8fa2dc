/*
 * Static facade that forwards location requests to an NBFLBSBase implementation found by class
 * name through NBFModules. Each public method runs init while the cached instance is null. It then
 * delegates if an instance was found, and otherwise logs an error and returns null or does
 * nothing. No call order is needed, since the lookup happens on first use.
 */
package com.tencent.nbf.basecore.api.lbs;

import android.location.Location;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFLBS {
    public static final String TAG = "NBFLBS";

    /**
     * Stays null until a lookup succeeds, so each public call repeats the lookup until then.
     */
    private static NBFLBSBase mNBFLBS;

    private static void init() {
        if (mNBFLBS == null) {
            String name = String.format("com.tencent.nbf.pluginframework.core.%sNBFLBSStub", "");
            mNBFLBS = NBFModules.getInstance().getChannelInstance(NBFLBSBase.class, name);
        }
        if (mNBFLBS == null) {
            NBFLog.e(TAG, "mNBFLBS init fail...");
        }
    }

    public static byte[] getSyncLBSData() {
        if (mNBFLBS == null) {
            init();
        }
        if (mNBFLBS != null) {
            return mNBFLBS.getSyncLBSData();
        }
        NBFLog.e(TAG, "mNBFLBS is null...");
        return null;
    }

    /**
     * With no implementation the callback is never called, so the caller gets neither a success
     * nor a failure.
     */
    public static void getAsyncLBSData(INBFLBSCallback callback) {
        if (mNBFLBS == null) {
            init();
        }
        if (mNBFLBS != null) {
            mNBFLBS.getAsyncLBSData(callback);
        } else {
            NBFLog.e(TAG, "mNBFLBS is null...");
        }
    }

    public static void getLocationAsync(NbfLocationCallback callback) {
        if (mNBFLBS == null) {
            init();
        }
        if (mNBFLBS != null) {
            mNBFLBS.getLocationAsync(callback);
        } else {
            NBFLog.e(TAG, "getLocationAsync mNBFLBS is null...");
        }
    }

    public static Location getLocationSync() {
        if (mNBFLBS == null) {
            init();
        }
        if (mNBFLBS != null) {
            return mNBFLBS.getLocationSync();
        }
        NBFLog.e(TAG, "getLocationSync mNBFLBS is null...");
        return null;
    }
}
