/*
 * Stores one row per download in the tbl_download SQLite table, identified by type and id, and
 * copies rows back into DownloadTask objects. upsertTask is the only method that inserts;
 * updateProgress, updateTotalLength and updateSaveName change an existing row and return false
 * when none matches. Each data method holds a per-instance lock and turns exceptions into a
 * printed stack trace and a false or silent result.
 */
package com.tencent.downloadsdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.downloadsdk.helper.SDKDBHelper;
import com.tencent.downloadsdk.helper.SqliteHelper;
import com.tencent.halley.downloader.DownloaderTaskPriority;

public class TaskTable implements DbTable {
	/**
	 * Per instance, so only calls through the same TaskTable are serialized.
	 */
	private final byte[] lock = new byte[0];
	/**
	 * The SQL below names tbl_download, the value getTableName returns, not this string.
	 */
	public static String tableName = "DownloadTaskTable";

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public String getTableName() {
		return "tbl_download";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db) {
	}

	@Override
	public void onDowngrade(int oldVersion, int newVersion, SQLiteDatabase db) {
	}

	/**
	 * Only the step from version 1 to 2 yields SQL, the IF NOT EXISTS create; every other pair
	 * gives null.
	 */
	@Override
	public String[] getUpgradeSql(int oldVersion, int newVersion) {
		if ((oldVersion == 1) && (newVersion == 2)) {
			return new String[] { getCreateSql() };
		}
		return null;
	}

	/**
	 * rangeable and rangeable2 default to 1, which applies to rows inserted by upsertTask since it
	 * sets neither.
	 */
	@Override
	public String getCreateSql() {
		return "CREATE TABLE IF NOT EXISTS tbl_download"
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "type INTEGER," + "id TEXT,"
				+ "urls TEXT," + "urls_mapping BLOB," + "status INTEGER," + "last_modify INTEGER,"
				+ "priority INTEGER," + "save_dir TEXT," + "save_name TEXT,"
				+ "total_length INTEGER," + "rangeable INTEGER default 1,"
				+ "received_length INTEGER," + "rangeable2 INTEGER default 1" + ");";
	}

	public SqliteHelper getDbHelper() {
		return SDKDBHelper.getDBHelper(DownloadManager.getInstance().getContext());
	}

	/**
	 * Tries an update first and inserts only when no row matched, adding id and type to the same
	 * values. Example: the first call for type 1, id "x" updates 0 rows and inserts; a later call
	 * rewrites urls, status, priority, save dir and save name in place.
	 */
	public void upsertTask(int type, String appId, String urls, int status, int priority,
			String savedir, String savename) {
		synchronized (lock) {
			try {
				SqliteHelper dbHelper = getDbHelper();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("urls", urls);
				values.put("status", Integer.valueOf(status));
				values.put("priority", Integer.valueOf(priority));
				values.put("save_dir", savedir);
				values.put("save_name", savename);
				int ret = db.update("tbl_download", values, "type=? and id=?", new String[] {
						String.valueOf(type), appId });
				if (ret == 0) {
					values.put("id", appId);
					values.put("type", Integer.valueOf(type));
					db.insert("tbl_download", null, values);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Writes received bytes and the file's modification time; true if a row matched.
	 */
	public boolean updateProgress(int type, String appId, long receivedLength, long lastModify) {
		boolean ret = false;
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put("received_length", Long.valueOf(receivedLength));
				values.put("last_modify", Long.valueOf(lastModify));
				SQLiteDatabase db = getDbHelper().getReadableDatabase();
				ret = db.update("tbl_download", values, "type=? and id=?", new String[] {
						String.valueOf(type), appId }) > 0;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * rangeable is stored as 1 or 0; rangeable2 is left untouched.
	 */
	public boolean updateTotalLength(int type, String appId, long totalLength, boolean rangeable) {
		boolean ret = false;
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put("total_length", Long.valueOf(totalLength));
				values.put("rangeable", Integer.valueOf(rangeable ? 1 : 0));
				SQLiteDatabase db = getDbHelper().getReadableDatabase();
				ret = db.update("tbl_download", values, "type=? and id=?", new String[] {
						String.valueOf(type), appId }) > 0;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	public boolean updateSaveName(int type, String appId, String saveName) {
		boolean ret = false;
		synchronized (lock) {
			try {
				ContentValues values = new ContentValues();
				values.put("save_name", saveName);
				SQLiteDatabase db = getDbHelper().getReadableDatabase();
				ret = db.update("tbl_download", values, "type=? and id=?", new String[] {
						String.valueOf(type), appId }) > 0;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Copies the first matching row into the task; with no row it returns false and leaves the
	 * task unchanged.
	 */
	public boolean loadTask(DownloadTask task) {
		Cursor cursor = null;
		try {
			synchronized (lock) {
				SQLiteDatabase db = getDbHelper().getReadableDatabase();
				cursor = db.query("tbl_download", null, "type=? and id=?", new String[] {
						String.valueOf(task.taskType), task.taskId }, null, null, null);
				if ((cursor != null) && (cursor.moveToFirst())) {
					task.totalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
					task.receivedLength = cursor.getLong(cursor.getColumnIndex("received_length"));
					String dir = cursor.getString(cursor.getColumnIndex("save_dir"));
					task.saveDir = dir;
					String name = cursor.getString(cursor.getColumnIndex("save_name"));
					task.saveName = name;
					DownloaderTaskPriority[] priorities = DownloaderTaskPriority.values();
					// The stored value is an ordinal, written by DownloadTask from
					// priority.ordinal(), and is used as an index into values(), so it depends on
					// the enum's declaration order.
					DownloaderTaskPriority priority = priorities[cursor.getInt(cursor.getColumnIndex("priority"))];
					task.priority = priority;
					task.lastModified = cursor.getLong(cursor.getColumnIndex("last_modify"));
					// Any stored value other than 1 reads as false.
					task.rangeable = (cursor.getInt(cursor.getColumnIndex("rangeable")) == 1);
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
}
