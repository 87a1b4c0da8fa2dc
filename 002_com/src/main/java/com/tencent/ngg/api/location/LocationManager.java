/*
 * Static front for location data that forwards to one LocationProvider2 loaded once by init. Its
 * methods call the implementation directly with no initialized check. init must therefore have
 * loaded an implementation before any of them runs.
 */
package com.tencent.ngg.api.location;

import android.content.Context;
import android.location.Location;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.location.LocationProvider2;

public class LocationManager {
    public static final String TAG = "a";

    private static LocationProvider2 locationImpl;

    public static void init(Context context) {
        if (locationImpl == null) {
            String implClass = String.format("com.tencent.cgcore.lbs.%sLbsImpl", "");

            locationImpl = ServiceLocator.getInstance(context).loadImpl(LocationProvider2.class, implClass);
        }
    }

    public static byte[] getLbsData() {
        return locationImpl.getRawData();
    }

    public static void requestData(LocationDataListener listener) {
        locationImpl.addLocationListener(listener);
    }

    public static void requestLocation(LocationCallback callback) {
        // The callback is registered as a status listener, which LocationCallback extends.
        locationImpl.addStatusListener(callback);
    }

    public static Location getLastLocation() {
        return locationImpl.getLocation();
    }
}
