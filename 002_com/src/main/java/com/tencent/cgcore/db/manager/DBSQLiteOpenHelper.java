/*
 * An SQLiteOpenHelper whose create and upgrade callbacks only log, and whose lifetime is tied to
 * DbOperationManager: closing unregisters the database by name, and inserts are passed to the
 * manager as INSERT actions.
 */
package com.tencent.cgcore.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Pair;

import com.tencent.ngg.utils.Logger2;

public class DBSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DBSQLiteOpenHelper.class.getSimpleName();

    public DBSQLiteOpenHelper(final Context context, final String name,final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
        _log("DBSQLiteOpenHelper<init> -> name : " + name + ", version : " + version);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        _log("*** DB onCreate ***");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
        _log("onUpgrade -> oldVersion : " + oldVersion + ", newVersion : " + newVersion);
    }

    @Override
    public synchronized void close() {
        super.close();
        DbOperationManager.getInstance().unregister(getDatabaseName());
    }

    /**
     * Returns the second element of the manager's result as a Long row value, or -1 when the
     * manager returns null.
     */
    public long insert(String table, Bundle data) {
        Pair result = DbOperationManager.getInstance().doAction(DBOperation.Type.INSERT.name(), table, data);
        if (result != null) {
            return (Long) result.second;
        }
        return -1;
    }

    private void _log(String message) {
        Logger2.logInfoTagged(TAG, message);
    }
}
