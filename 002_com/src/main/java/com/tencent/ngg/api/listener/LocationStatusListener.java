package com.tencent.ngg.api.listener;

import android.location.Location;

/**
 * Receives either a location, or an error code with a message.
 */
public interface LocationStatusListener {
    void onLocationSuccess(Location location);

    void onLocationFail(int errCode, String errMsg);
}
