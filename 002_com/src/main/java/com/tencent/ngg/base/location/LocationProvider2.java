/*
 * Abstract location source. Callers register data and status listeners, and can read the current
 * Location or its raw bytes on demand.
 */
package com.tencent.ngg.base.location;

import android.location.Location;

import com.tencent.ngg.api.listener.LbsDataListener;
import com.tencent.ngg.api.listener.LocationStatusListener;

public abstract class LocationProvider2 {
	
	public abstract void addLocationListener(LbsDataListener listener);
	
	/**
	 *返回定位的内容 
	 */
	public abstract Location getLocation();
	
	public abstract void addStatusListener(LocationStatusListener listener);
	
	public abstract byte[] getRawData();
	
}
