/*
 * Runs the plugin_info operations declared by PluginInfoDao against one RoomDatabase. Three
 * statement adapters, built once in the constructor, bind a PluginInfo's fields to insert, delete
 * and update SQL. Each write method wraps its adapter call in a transaction. The two read methods
 * acquire a pooled query, walk the cursor and map each row into a new PluginInfo, closing and
 * releasing both in finally.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PluginInfoDao_Impl implements PluginInfoDao {
  /**
   * The database and the three adapters are fixed at construction and shared by every call on this
   * object.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPluginInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPluginInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPluginInfo;

  public PluginInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all ten columns at positions 1 to 10, in the column order written in the INSERT text.
    // OR ABORT makes a constraint clash, such as a duplicate id, fail the statement with an
    // exception instead of replacing the row.
    this.__insertionAdapterOfPluginInfo = new EntityInsertionAdapter<PluginInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `plugin_info`(`id`,`version`,`packageName`,`fileMd5`,`pkgId`,`minAppVersion`,`minApiLevel`,`minSdkVersion`,`localPath`,`pluginType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginInfo value) {
        // A null id binds NULL, so SQLite picks the next key, while a non-null id is inserted as
        // given.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // Nullable fields bind NULL rather than 0, so an unset value stays distinguishable from
        // zero when read back.
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.version);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.fileMd5 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileMd5);
        }
        if (value.pkgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.pkgId);
        }
        if (value.minAppVersion == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.minAppVersion);
        }
        if (value.minApiLevel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.minApiLevel);
        }
        if (value.minSdkVersion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.minSdkVersion);
        }
        if (value.localPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.localPath);
        }
        if (value.pluginType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.pluginType);
        }
      }
    };
    // Matches rows by primary key only, and every other field of the passed object is ignored.
    this.__deletionAdapterOfPluginInfo = new EntityDeletionOrUpdateAdapter<PluginInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `plugin_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginInfo value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an object deletes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Sets all ten columns, id included, on the row whose id equals the object's current id.
    this.__updateAdapterOfPluginInfo = new EntityDeletionOrUpdateAdapter<PluginInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `plugin_info` SET `id` = ?,`version` = ?,`packageName` = ?,`fileMd5` = ?,`pkgId` = ?,`minAppVersion` = ?,`minApiLevel` = ?,`minSdkVersion` = ?,`localPath` = ?,`pluginType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginInfo value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.version);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.fileMd5 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileMd5);
        }
        if (value.pkgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.pkgId);
        }
        if (value.minAppVersion == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.minAppVersion);
        }
        if (value.minApiLevel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.minApiLevel);
        }
        if (value.minSdkVersion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.minSdkVersion);
        }
        if (value.localPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.localPath);
        }
        if (value.pluginType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.pluginType);
        }
        // Position 11 feeds the WHERE clause. With id 5, positions 1 and 11 both bind 5, so the
        // row keeps its key. A null id matches no row and the update counts 0.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.id);
        }
      }
    };
  }

  @Override
  public long savePluginInfo(PluginInfo pluginInfo) {
    // If the insert throws, endTransaction in finally runs without setTransactionSuccessful, and
    // the work is rolled back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned or was given. On a fresh empty table with id left null,
      // the first result is 1.
      long _result = __insertionAdapterOfPluginInfo.insertAndReturnId(pluginInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePluginInfoByPkgName(List<PluginInfo> pluginInfoList) {
    __db.beginTransaction();
    try {
      // Runs the delete once per list element inside one transaction, so either all deletions
      // commit or, on an exception, none do. An empty list commits nothing.
      __deletionAdapterOfPluginInfo.handleMultiple(pluginInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updatePluginInfo(PluginInfo pluginInfo) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed: 1 when the id exists and 0 when it does not.
      _total += __updateAdapterOfPluginInfo.handle(pluginInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PluginInfo> getAllPluginInfo() {
    final String _sql = "SELECT * FROM plugin_info";
    // The query object comes from a shared pool and must be released in finally. The 0 means it
    // takes no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop, and a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
      final int _cursorIndexOfPkgId = _cursor.getColumnIndexOrThrow("pkgId");
      final int _cursorIndexOfMinAppVersion = _cursor.getColumnIndexOrThrow("minAppVersion");
      final int _cursorIndexOfMinApiLevel = _cursor.getColumnIndexOrThrow("minApiLevel");
      final int _cursorIndexOfMinSdkVersion = _cursor.getColumnIndexOrThrow("minSdkVersion");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfPluginType = _cursor.getColumnIndexOrThrow("pluginType");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<PluginInfo> _result = new ArrayList<PluginInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PluginInfo _item;
        _item = new PluginInfo();
        // Numeric columns are checked with isNull first because getInt and getLong return 0 for
        // NULL, which would lose the difference between unset and zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getInt(_cursorIndexOfVersion);
        }
        // Strings need no isNull check, since getString already yields null for a NULL column.
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        if (_cursor.isNull(_cursorIndexOfPkgId)) {
          _item.pkgId = null;
        } else {
          _item.pkgId = _cursor.getInt(_cursorIndexOfPkgId);
        }
        if (_cursor.isNull(_cursorIndexOfMinAppVersion)) {
          _item.minAppVersion = null;
        } else {
          _item.minAppVersion = _cursor.getInt(_cursorIndexOfMinAppVersion);
        }
        if (_cursor.isNull(_cursorIndexOfMinApiLevel)) {
          _item.minApiLevel = null;
        } else {
          _item.minApiLevel = _cursor.getInt(_cursorIndexOfMinApiLevel);
        }
        if (_cursor.isNull(_cursorIndexOfMinSdkVersion)) {
          _item.minSdkVersion = null;
        } else {
          _item.minSdkVersion = _cursor.getInt(_cursorIndexOfMinSdkVersion);
        }
        _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        if (_cursor.isNull(_cursorIndexOfPluginType)) {
          _item.pluginType = null;
        } else {
          _item.pluginType = _cursor.getInt(_cursorIndexOfPluginType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally frees both even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PluginInfo> getPluginInfoByPackageName(String packageName) {
    final String _sql = "SELECT * FROM plugin_info WHERE packageName = ?";
    // The 1 declares one bind argument, which is filled at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and packageName = NULL matches no row. The result is then an empty
    // list, not the rows whose packageName is null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
      final int _cursorIndexOfPkgId = _cursor.getColumnIndexOrThrow("pkgId");
      final int _cursorIndexOfMinAppVersion = _cursor.getColumnIndexOrThrow("minAppVersion");
      final int _cursorIndexOfMinApiLevel = _cursor.getColumnIndexOrThrow("minApiLevel");
      final int _cursorIndexOfMinSdkVersion = _cursor.getColumnIndexOrThrow("minSdkVersion");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfPluginType = _cursor.getColumnIndexOrThrow("pluginType");
      final List<PluginInfo> _result = new ArrayList<PluginInfo>(_cursor.getCount());
      // Rows map exactly as in getAllPluginInfo, so a column change must be made in both loops.
      while(_cursor.moveToNext()) {
        final PluginInfo _item;
        _item = new PluginInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getInt(_cursorIndexOfVersion);
        }
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        if (_cursor.isNull(_cursorIndexOfPkgId)) {
          _item.pkgId = null;
        } else {
          _item.pkgId = _cursor.getInt(_cursorIndexOfPkgId);
        }
        if (_cursor.isNull(_cursorIndexOfMinAppVersion)) {
          _item.minAppVersion = null;
        } else {
          _item.minAppVersion = _cursor.getInt(_cursorIndexOfMinAppVersion);
        }
        if (_cursor.isNull(_cursorIndexOfMinApiLevel)) {
          _item.minApiLevel = null;
        } else {
          _item.minApiLevel = _cursor.getInt(_cursorIndexOfMinApiLevel);
        }
        if (_cursor.isNull(_cursorIndexOfMinSdkVersion)) {
          _item.minSdkVersion = null;
        } else {
          _item.minSdkVersion = _cursor.getInt(_cursorIndexOfMinSdkVersion);
        }
        _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        if (_cursor.isNull(_cursorIndexOfPluginType)) {
          _item.pluginType = null;
        } else {
          _item.pluginType = _cursor.getInt(_cursorIndexOfPluginType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
