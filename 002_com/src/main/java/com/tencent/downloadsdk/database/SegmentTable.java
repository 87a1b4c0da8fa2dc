/*
 * Reads and deletes rows of the segfiletable SQLite table, where each row holds one slice of a
 * download: its id, start position, total length and saved length. Rows are matched on the task_id
 * column, which DownloadSliceManager fills with the download URL. Both data methods hold one
 * static lock shared by all instances and report trouble through return values instead of
 * exceptions. The create, upgrade and downgrade hooks do nothing.
 */
package com.tencent.downloadsdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.SliceInfo;
import com.tencent.downloadsdk.helper.SDKDBHelper;
import com.tencent.downloadsdk.helper.SqliteHelper;

import java.util.ArrayList;

public class SegmentTable implements DbTable {
	public String tableName = "";

	private static final byte[] lock = new byte[0];

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public String getTableName() {
		return "segfiletable";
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

	@Override
	public String[] getUpgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE if not exists segfiletable( _id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT , seg_id INTEGER , url TEXT ,total_length INTEGER ,start_pos INTEGER ,saved_length INTEGER)" + ";";
	}

	/**
	 * lastSaved starts equal to savedLength; a null cursor gives null.
	 */
	private SliceInfo readSegment(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		SliceInfo sliceInfo = new SliceInfo();
		sliceInfo.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
		sliceInfo.segId = cursor.getLong(cursor.getColumnIndex("seg_id"));
		sliceInfo.totalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
		sliceInfo.startPos = cursor.getLong(cursor.getColumnIndex("start_pos"));
		sliceInfo.url = cursor.getString(cursor.getColumnIndex("url"));
		sliceInfo.savedLength = cursor.getLong(cursor.getColumnIndex("saved_length"));
		sliceInfo.lastSaved = sliceInfo.savedLength;

		return sliceInfo;
	}

	/**
	 * True only if at least one row was deleted; an empty key, a missing helper or database, or
	 * any exception gives false.
	 */
	public boolean deleteSegments(String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return false;
		}
		synchronized (lock) {
			try {
				SqliteHelper dbHelper = SDKDBHelper.getDBHelper(DownloadManager.getInstance()
						.getContext());
				if (dbHelper == null)
					return false;
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db == null)
					return false;
				int rowCount = db.delete("segfiletable", "task_id=?", new String[] { taskId });
				return rowCount > 0;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns null for an empty key but an empty list when nothing matches or the query throws, so
	 * callers handle both cases.
	 */
	public ArrayList<SliceInfo> querySegments(String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return null;
		}
		synchronized (lock) {
			ArrayList segmentList = new ArrayList();
			Cursor cursor = null;
			try {
				SQLiteDatabase db = getDbHelper().getReadableDatabase();
				// Rows come back in the database's order; no ORDER BY is applied to start_pos.
				cursor = db.rawQuery("select * from segfiletable where task_id = ?", new String[] { taskId });
				if ((cursor != null) && (cursor.moveToFirst())) {
					do {
						SliceInfo segment = readSegment(cursor);
						segmentList.add(segment);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return segmentList;
		}
	}

	public SqliteHelper getDbHelper() {
		return SDKDBHelper.getDBHelper(DownloadManager.getInstance().getContext());
	}
}
