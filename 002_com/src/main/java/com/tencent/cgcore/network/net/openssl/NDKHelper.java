/*
 * Loads the NGG-openssl native library when the class is first initialized and records in a static
 * flag whether loading succeeded. checkSOLoaded reports that flag and logs an error when it is
 * false.
 */
package com.tencent.cgcore.network.net.openssl;

import com.tencent.ngg.utils.Logger2;

public class NDKHelper {

	public static final String TAG = "NDKHelper";

	private static boolean mIsLoadedSO = false;

	static {
		if (!mIsLoadedSO) {
			Logger2.logDebugTagged(TAG, "try to load NGG-openssl.so");
			// Without the library the flag stays false; NggOpenssl's calls then go to its stand-in.
			try {
				System.loadLibrary("NGG-openssl");
				mIsLoadedSO = true;
			} catch (UnsatisfiedLinkError e) {
				Logger2.logDebugTagged(TAG, "NGG-openssl.so not found");
			}
		}
		else {
			Logger2.logDebugTagged(TAG, "NGG-openssl.so have been loaded");
		}
	}

	/**
	 * Returns a boxed Boolean, but only the values true and false, never null.
	 */
	public static Boolean checkSOLoaded() {
		if (!mIsLoadedSO) {
			Logger2.logErrorTagged(
					TAG,
					"--------------------------------------------\n"
							+ ".so has not been loaded. To use JNI helper, please initialize with \n"
							+ "KeepAliveManager.init(Context context, NetWorkInitParam param, PushStateListener listener);\n"
							+ "--------------------------------------------\n");
			return false;
		}
		return true;
	}
}
