package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.location.Location;

import com.tencent.nbf.basecore.api.lbs.INBFLBSCallback;
import com.tencent.nbf.basecore.api.lbs.NBFLBSBase;
import com.tencent.nbf.basecore.api.lbs.NbfLocationCallback;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.ngg.api.location.LocationManager;
import com.tencent.ngg.api.location.LocationDataListener;
import com.tencent.ngg.api.location.LocationCallback;
import com.tencent.ngg.utils.Logger2;

/**
 * Adapts LocationManager to NBFLBSBase. init passes the Context on to LocationManager.init.
 */
public class NBFLBSStub extends NBFLBSBase {
    /**
     * Every log line from this class uses this tag, including those from NBFLBSCallback.
     */
    private static final String TAG = "NBFNetworkStub";
    private static volatile NBFLBSStub instance = null;

    private NBFLBSStub() {
        Logger2.logDebug("NBFLBSStub init invoked");
    }

    public static NBFLBSStub getInstance() {
        if(instance == null) {
            synchronized (NBFLBSStub.class) {
                if(instance == null) {
                    instance = new NBFLBSStub();
                }
            }
        }
        Logger2.logDebug("NBFLBSStub getInstance return");
        return instance;
    }

    /**
     * Only forwards the Context to LocationManager.init.
     */
    public void init(final Context context) {
        Logger2.logDebug("NBFLBSStub init start");
        LocationManager.init(context);
    }


    @Override
    public byte[] getSyncLBSData() {
        // Returns whatever LocationManager.getLbsData gives at call time, with no permission
        // check, unlike getAsyncLBSData.
        return LocationManager.getLbsData();
    }

    @Override
    public void getAsyncLBSData(INBFLBSCallback callback) {
        NBFLog.d(TAG, "getAsyncLBSData......");
        // Without the privacy permission, no request is made and the callback is never called,
        // neither on success nor on failure.
        if (PermissionHelper.hasAllowedPrivacyPerm()) {
            LocationManager.requestData(new NBFLBSCallback(callback));
        }
    }

    @Override
    public void getLocationAsync(NbfLocationCallback callback) {
        NBFLog.d(TAG, "[kroe] getLocationAsync callback: " + callback);
        // A null callback returns before any location request starts.
        if (callback == null) {
            return;
        }
        // The anonymous callback logs each result and forwards the error code and message
        // unchanged.
        LocationManager.requestLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(Location location) {
                NBFLog.i(TAG, "[kroe] getLocationAsync success: " + location);
                callback.onLocationSuccess(location);
            }

            @Override
            public void onLocationFail(int i, String s) {
                NBFLog.i(TAG, "[kroe] getLocationAsync fail ret: " + i +", msg: " + s);
                callback.onLocationFail(i, s);
            }
        });
    }

    @Override
    public Location getLocationSync() {
        // Returns LocationManager's last known location without starting a new request.
        return LocationManager.getLastLocation();
    }


    /**
     * Static so that it holds no reference to the stub. A null INBFLBSCallback is allowed and only
     * the log line is written.
     */
    private static class NBFLBSCallback implements LocationDataListener {
        INBFLBSCallback mCallback;

        NBFLBSCallback(INBFLBSCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onGetDataSucceed(byte[] data) {
            NBFLog.d(TAG, "onGetDataSucceed");
            if (mCallback != null) {
                mCallback.onGetDataSucceed(data);
            }
        }

        public void onGetDataFailed() {
            NBFLog.d(TAG, "onGetDataFailed");
            if (mCallback != null) {
                mCallback.onGetDataFailed();
            }
        }
    }
}
