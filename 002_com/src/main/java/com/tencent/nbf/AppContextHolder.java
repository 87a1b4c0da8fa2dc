/*
 * Holds the application Context and Application in static fields set by init, and resolves
 * external storage paths from them. init must run before any other method, or the getters return
 * null. The two public path methods first ask the context for its app-specific directory, and fall
 * back to an Environment path if that lookup throws.
 */
package com.tencent.nbf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

public class AppContextHolder {

	private static Context context;
	private static Application sApplication;

	public AppContextHolder() {
	}


	public static void init(Application application) {
		context = application.getApplicationContext();
		sApplication = application;
	}

	public static Context getAppContext() {
		return context;
	}

	public static Application getApplication() {
		return sApplication;
	}
	
	public static String getExternalFilesDir() {
		try {
			return getExternalFilesDir(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//兼容兜底，如果上面抛异常，则使用此默认值
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getExternalStoragePublicDirectory(String type) {
		try {
			return getExternalFilesDir(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//兼容兜底，如果上面抛异常，则使用此默认值
		return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
	}
	
	/**
	 * Throws NullPointerException when init has not run or the platform returns no directory. Both
	 * public callers catch this.
	 */
	private static String getExternalFilesDir(String type) {
		return context.getExternalFilesDir(type).getAbsolutePath();
	}

}
