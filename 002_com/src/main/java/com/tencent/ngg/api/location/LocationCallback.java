/*
 * Status listener variant that reports either a location fix or an error code with message.
 */
package com.tencent.ngg.api.location;

import android.location.Location;

public interface LocationCallback extends com.tencent.ngg.api.listener.LocationStatusListener {
    void onLocationSuccess(Location location);

    void onLocationFail(int errCode, String errMsg);
}
