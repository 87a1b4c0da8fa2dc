/*
 * A Context wrapper that moves database files into the app's files directory, under a chosen
 * subdirectory or "databases", and opens SQLite databases at those paths. Both
 * openOrCreateDatabase overloads take their file from getDatabasePath, which also creates the
 * directory and an empty file when they are missing.
 */
package com.tencent.cgcore.db.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.ngg.utils.Logger2;

import java.io.File;
import java.io.IOException;

public class DBContextWrapper extends ContextWrapper {

    private String dirName;

    private Context baseContext;

    public DBContextWrapper(Context base, String dirName) {
        super(base);
        this.dirName = dirName;
        this.baseContext = base;
    }

    @Override
    public File getDatabasePath(String name) {
        // Returns null when no base context was given.
        if (baseContext == null) return null;

        String baseFilePath = baseContext.getFilesDir().getAbsolutePath();
        String filePath;
        if (!TextUtils.isEmpty(dirName)) {
            filePath = baseFilePath + "/" + dirName + "/";
        } else {
            filePath = baseFilePath + "/databases/";
        }


        // With dirName "logs" and name "a.db", the path is <filesDir>/logs//a.db, because filePath
        // already ends in a slash.
        String result = filePath + "/" + name;
        logMessage(filePath);
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(result);
        boolean success = false;
        if (!file.exists()) {
            try {
                success = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            success = true;
        }
        // Null is returned when the file could not be created, including when createNewFile
        // throws.
        if (success) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * The mode argument is not used.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }

    private void logMessage(String msg) {
        Logger2.logInfoTagged("DBContext", msg);
    }
}
