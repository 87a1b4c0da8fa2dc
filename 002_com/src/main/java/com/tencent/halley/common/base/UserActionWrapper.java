/*
 * Routes event reports either to the SDK's built-in reporter or to the external UserAction API,
 * and stores an app key for the latter. onUserAction is the entry point. With the constant
 * Cloud_Report_Build_In set to true, it forwards to HalleyAction; the UserAction path is taken
 * only when the flag is false.
 */
package com.tencent.halley.common.base;

import com.tencent.beacon.event.UserAction;
import com.tencent.halley.common.base.event.EventReporterImpl;
import com.tencent.halley.common.base.event.IEventReporter;
import com.tencent.halley.common.event.HalleyAction;

import java.util.Map;

/**
 * uploadUserAction类
 */
public class UserActionWrapper {

	private static final String TAG = "UserActionWrapper";

	private static final boolean Cloud_Report_Build_In =
			true;
	

	/**
	 * Returns a new EventReporterImpl on each call while the flag is true, and null otherwise.
	 */
	public synchronized static IEventReporter createIEventReporter() {
		IEventReporter iEventReporter = null;
		if(Cloud_Report_Build_In) {
			iEventReporter = new EventReporterImpl();
		}
		return iEventReporter;
	}

	private static String sBeaconAppKey;

	public static String getBeaconAppKey() {
		return sBeaconAppKey;
	}
	
	/**
	 * Only stores the key for later reads through getBeaconAppKey.
	 */
	public static void initUserAction(String beaconAppKey) {
		sBeaconAppKey = beaconAppKey;
	}

	/**
	 * Defaults isbc to false and isFilter to true.
	 */
	public static boolean onUserAction(String hllEventcode, boolean isSucceed, Map<String, String> params) {
		return onUserAction(hllEventcode, isSucceed, params, false, true);
	}
	
	public static boolean onUserAction(String hllEventcode, boolean isSucceed, Map<String, String> params, boolean isbc, boolean isFilter) {

		if(params != null) {
			for (String key : params.keySet()) {
			}
		}

		boolean ret = false;

		try {
			if(Cloud_Report_Build_In) {
				// reportBySelf catches its own failures, so this branch yields true even when
				// HalleyAction throws.
				reportBySelf(hllEventcode, isSucceed, params, isbc, isFilter);
				ret = true;
			} else {
				ret = reportByBeacon(hllEventcode, isSucceed, params);
			}
		} catch (Throwable e) {
			ret =  false;
		}

		return ret;
	}

	private static boolean reportByBeacon(String hllEventcode, boolean isSucceed, Map<String, String> params) {
		try {
			return UserAction.onUserAction(hllEventcode, isSucceed, 0, 0, params, true);
		} catch (Throwable e) {
			return false;
		}
	}


	private static void reportBySelf(String hllEventcode, boolean isSucceed, Map<String, String> params, boolean isbc, boolean isFilter) {
		try {
			HalleyAction.getInstance().onAction(hllEventcode, isSucceed, params, isbc, isFilter);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void uploadDevLog(String szProduct, String szDebugInfo, String szDevID, boolean isActiveUpload, int nQuality) {
	}
}
