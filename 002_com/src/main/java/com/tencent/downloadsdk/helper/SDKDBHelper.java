/*
 * Provides one shared SQLite helper for the SDK database, telling the base helper which version
 * and table classes to use. getTables returns TaskTable plus any extra tables registered through
 * setEntrustTable. DB_VERSION is read once when the instance is built, so a version raised later
 * shows in getDBVersion but not in the constructor argument.
 */
package com.tencent.downloadsdk.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.downloadsdk.database.TaskTable;

import java.util.ArrayList;
import java.util.Arrays;

public class SDKDBHelper extends SqliteHelper{

	private static final String DB_NAME = "tmassistant_sdk.db";
	private static int DB_VERSION = 2;
	private static Class<?>[] TABLESS = {
		TaskTable.class
		};
	private static Class<?>[] ENTRUST_TABLESS;
	
	protected static SqliteHelper mInstance;
	protected SDKDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	/**
	 * Built on the first call only; later calls ignore ctx and return the same helper, and
	 * synchronized stops two concurrent first calls from each creating one.
	 */
	public static synchronized SqliteHelper getDBHelper(Context ctx){
		if (mInstance == null){
			mInstance = new SDKDBHelper(ctx,DB_NAME, null, DB_VERSION);
		}
		return mInstance;
	}
	@Override
	public int getDBVersion() {
		return DB_VERSION;
	}
	@Override
	public Class<?>[] getTables() {
		// With extras registered, a new array is built with TaskTable first; otherwise the shared
		// static array itself is returned.
		if (null != ENTRUST_TABLESS && ENTRUST_TABLESS.length > 0){
			ArrayList<Class<?>> classList = new ArrayList<Class<?>>(Arrays.asList(TABLESS));
			classList.addAll(Arrays.asList(ENTRUST_TABLESS));
			return classList.toArray(new Class[0]);
		}else{
			return TABLESS;
		}
	}
	
	public void setEntrustTable(int version, Class<?>[] tables){
		// The version is only ever raised: with DB_VERSION 2, version 1 keeps 2 and version 3 sets
		// 3. The tables are replaced either way, and null clears the extras.
		if (version > DB_VERSION){
			DB_VERSION = version;
		}
		ENTRUST_TABLESS = tables;
	}
}
