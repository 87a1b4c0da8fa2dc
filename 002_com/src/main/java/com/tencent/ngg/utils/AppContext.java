/*
 * Static holder for the application Context: setContext stores it and getContext returns it.
 * FileLogger.writeLog checks getContext for null and skips file logging until setContext has been
 * called.
 */
package com.tencent.ngg.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class AppContext {
	public final static String TAG = "a";

	private static boolean isForeground = false;
	private static boolean isBackground = false;
	private static ArrayList<Activity> activities;

	public static Context context;

	public static void setContext(Context context) {
		AppContext.context = context;
	}

	public static Context getContext() {
		return context;
	}

	private static Activity activity;

	/**
	 * Returns the stored activity, or null when none has been stored.
	 */
	public static Activity getActivity() {
		if (activity != null) {
			return activity;
		} else {
			return null;
		}
	}

	/**
	 * Returns true unconditionally; it does not inspect the stored context.
	 */
	public static boolean isAvailable() {
		return true;
	}

}
