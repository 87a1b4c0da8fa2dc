/*
 * Interface that receives either an android Location or an integer error code with a message.
 */
package com.tencent.nbf.basecore.api.lbs;

import android.location.Location;

public interface NbfLocationCallback{

    void onLocationSuccess(Location location);
    
    void onLocationFail(int errCode, String errMsg);
}
