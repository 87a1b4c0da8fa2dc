package com.tencent.downloadsdk.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.downloadsdk.database.DbTable;

/**
 * Opens the database and creates or upgrades every table that getTables names.
 */
public abstract class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public abstract int getDBVersion();

	public abstract Class<?>[] getTables();

	private DbTable[] newTables() {
		Class<?>[] classes = getTables();
		DbTable[] tables = new DbTable[classes.length];
		for (int i = 0; i < classes.length; i++) {
			try {
				tables[i] = (DbTable) classes[i].newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create table " + classes[i], e);
			}
		}
		return tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DbTable table : newTables()) {
			db.execSQL(table.getCreateSql());
			table.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DbTable table : newTables()) {
			String[] sqls = table.getUpgradeSql(oldVersion, newVersion);
			if (sqls != null) {
				for (String sql : sqls) {
					db.execSQL(sql);
				}
			}
			// A table new in this version gets created here.
			db.execSQL(table.getCreateSql());
			table.onUpgrade(oldVersion, newVersion, db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DbTable table : newTables()) {
			table.onDowngrade(oldVersion, newVersion, db);
		}
	}
}
