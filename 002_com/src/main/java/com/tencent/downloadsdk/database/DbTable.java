package com.tencent.downloadsdk.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table that SqliteHelper creates and upgrades.
 */
public interface DbTable {
	int getVersion();

	String getTableName();

	void onCreate(SQLiteDatabase db);

	void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db);

	void onDowngrade(int oldVersion, int newVersion, SQLiteDatabase db);

	String[] getUpgradeSql(int oldVersion, int newVersion);

	String getCreateSql();
}
