/*
 * Abstract contract behind NBFLBS: fetch raw location bytes or an android Location, each either
 * synchronously or through a callback.
 */
package com.tencent.nbf.basecore.api.lbs;

import android.location.Location;

public abstract class NBFLBSBase {
    public abstract byte[] getSyncLBSData();
    public abstract void getAsyncLBSData(final INBFLBSCallback callback);

    public abstract void getLocationAsync(NbfLocationCallback lbsDataCallback);
    public abstract Location getLocationSync();
}
