/*
 * Logs each user event and its map entries at debug level, then returns the reporting step's
 * result, or false if that step throws.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import com.tencent.ngg.utils.FileLogger;

import java.util.Map;

public class UserActionWrapper {
	
	private final static String TAG = "halley-cloud-UserActionWrapper";
	
	/**
	 * Short form that passes audio false and header true.
	 */
	public static boolean onUserAction(String eventId, boolean appKey,
			Map<String, String> map) {
		return onUserAction(eventId, appKey, map, false, true);
	}

	public static boolean onUserAction(String eventId, boolean appKey,
			Map<String, String> map, boolean audio, boolean header) {
		if(map!=null){
			FileLogger.debug(TAG, "onUserAction...eventName:"+eventId+" ,map:");
			for(String key:map.keySet()){
				FileLogger.debug(TAG, key+":"+map.get(key));
			}
		}
		
		try {
			return reportByBeacon(eventId, appKey, map);
		} catch (Throwable e) {
			return false;
		}
	}

	private static boolean reportByBeacon(String eventId, boolean appKey,
			Map<String, String> map) {
		return false;
	}
}
