/*
 * Carries out the plugin download DAO on a RoomDatabase through three statement adapters, for
 * insert, delete by id and update by id, all built once in the constructor. Each write method runs
 * its adapter call inside a transaction that is marked successful only after the call returns, so
 * an exception ends the transaction without committing. The read method runs a plain query,
 * resolves column positions by name, turns each cursor row into a new PluginDownloadInfo, and
 * closes the cursor and releases the query in a finally block. In each adapter the bind positions
 * follow the column order of its SQL string, so the string and the binds must change together.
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

public class PluginDownloadInfoDao_Impl implements PluginDownloadInfoDao {
  /**
   * The single database that every adapter and query in this class works on; the write methods
   * also open and end transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert statement and its field-to-placeholder binding, reused for every
   * savePluginDownloadInfo call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPluginDownloadInfo;

  /**
   * Binds only id, so a record that holds just its id is enough to delete the matching row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPluginDownloadInfo;

  /**
   * Rewrites every column of the row whose id matches the record.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPluginDownloadInfo;

  public PluginDownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, an insert whose id already exists makes the statement fail with an
    // exception instead of replacing the row. A null id binds NULL into the INTEGER PRIMARY KEY
    // column, so SQLite picks the new id itself.
    this.__insertionAdapterOfPluginDownloadInfo = new EntityInsertionAdapter<PluginDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // There are 21 columns and 21 placeholders, and bind fills them by 1-based position in
        // this same order, from id at 1 to filePath at 21.
        return "INSERT OR ABORT INTO `plugin_download_info`(`id`,`pluginId`,`downloadTicket`,`pluginPackageName`,`version`,`name`,`desc`,`imgUrl`,`fileSize`,`minApiLevel`,`minSdkVersion`,`minAppVersion`,`downUrl`,`startActivity`,`type`,`priority`,`netType`,`status`,`updateTime`,`digest`,`filePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginDownloadInfo value) {
        // Every nullable field is checked before binding: a null stores SQL NULL, and binding the
        // unboxed value would throw.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.pluginId == null) {
          stmt.bindNull(2);
        } else {
          // Integer fields are widened to long for bindLong, since SQLite integers are 64-bit;
          // pluginId 7 is bound as 7L.
          stmt.bindLong(2, value.pluginId);
        }
        // Strings use the same null check, with bindString for values that are present.
        if (value.downloadTicket == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.downloadTicket);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        if (value.version == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.desc == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.desc);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imgUrl);
        }
        if (value.fileSize == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fileSize);
        }
        if (value.minApiLevel == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.minApiLevel);
        }
        if (value.minSdkVersion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.minSdkVersion);
        }
        if (value.minAppVersion == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.minAppVersion);
        }
        if (value.downUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.downUrl);
        }
        if (value.startActivity == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.startActivity);
        }
        if (value.type == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.type);
        }
        if (value.priority == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.priority);
        }
        if (value.netType == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.netType);
        }
        if (value.status == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.status);
        }
        if (value.updateTime == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.updateTime);
        }
        if (value.digest == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.digest);
        }
        // filePath fills placeholder 21, the last one of the insert.
        if (value.filePath == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.filePath);
        }
      }
    };
    // The WHERE clause binds only id. If id is null the clause compares with NULL, which is never
    // true in SQL, so no row is deleted and the count is 0.
    this.__deletionAdapterOfPluginDownloadInfo = new EntityDeletionOrUpdateAdapter<PluginDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `plugin_download_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginDownloadInfo value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Uses 22 placeholders: 1 to 21 set every column, and 22 is the id in the WHERE clause. Each
    // column is overwritten, so a record with null fields stores NULL in those columns instead of
    // keeping the old values.
    this.__updateAdapterOfPluginDownloadInfo = new EntityDeletionOrUpdateAdapter<PluginDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes id, binding the record's current id, so the key stays the same
        // while the other columns change.
        return "UPDATE OR ABORT `plugin_download_info` SET `id` = ?,`pluginId` = ?,`downloadTicket` = ?,`pluginPackageName` = ?,`version` = ?,`name` = ?,`desc` = ?,`imgUrl` = ?,`fileSize` = ?,`minApiLevel` = ?,`minSdkVersion` = ?,`minAppVersion` = ?,`downUrl` = ?,`startActivity` = ?,`type` = ?,`priority` = ?,`netType` = ?,`status` = ?,`updateTime` = ?,`digest` = ?,`filePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PluginDownloadInfo value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.pluginId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.pluginId);
        }
        if (value.downloadTicket == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.downloadTicket);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        if (value.version == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.desc == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.desc);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imgUrl);
        }
        if (value.fileSize == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fileSize);
        }
        if (value.minApiLevel == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.minApiLevel);
        }
        if (value.minSdkVersion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.minSdkVersion);
        }
        if (value.minAppVersion == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.minAppVersion);
        }
        if (value.downUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.downUrl);
        }
        if (value.startActivity == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.startActivity);
        }
        if (value.type == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.type);
        }
        if (value.priority == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.priority);
        }
        if (value.netType == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.netType);
        }
        if (value.status == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.status);
        }
        if (value.updateTime == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.updateTime);
        }
        if (value.digest == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.digest);
        }
        // Placeholders 1 to 21 mirror the insert binding exactly; only the WHERE key below is
        // added.
        if (value.filePath == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.filePath);
        }
        // The same id is bound a second time, at 22, to pick the row. A null id matches nothing
        // and leaves the table unchanged.
        if (value.id == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.id);
        }
      }
    };
  }

  /**
   * Returns the row id SQLite gave the new row; this method itself does not copy that id into
   * pluginInfo.id, so callers that need it must use the return value.
   */
  @Override
  public long savePluginDownloadInfo(PluginDownloadInfo pluginInfo) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPluginDownloadInfo.insertAndReturnId(pluginInfo);
      // This call is reached only when the insert did not throw; endTransaction in finally then
      // commits, and on an exception it rolls back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletePluginDownloadInfo(PluginDownloadInfo info) {
    // The count starts at 0 and gets the number of rows the delete removed: 1 when a row with that
    // id existed, 0 otherwise.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the record's id to the prepared DELETE and runs it.
      _total +=__deletionAdapterOfPluginDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like the delete: it returns 1 when a row with the record's id was rewritten, or 0 when
   * none matched, and rolls back if the statement throws.
   */
  @Override
  public int updatePluginDownloadInfo(PluginDownloadInfo info) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPluginDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every row with no filter and no ordering clause, so the order of the list is whatever
   * SQLite returns.
   */
  @Override
  public List<PluginDownloadInfo> getAllPluginDownloadInfo() {
    final String _sql = "SELECT * FROM plugin_download_info";
    // The query takes 0 arguments; the statement object comes from a shared pool and must be
    // handed back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs outside any transaction opened here.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, for example after a column is renamed
      // without changing this mapping.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfDownloadTicket = _cursor.getColumnIndexOrThrow("downloadTicket");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("pluginPackageName");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfMinApiLevel = _cursor.getColumnIndexOrThrow("minApiLevel");
      final int _cursorIndexOfMinSdkVersion = _cursor.getColumnIndexOrThrow("minSdkVersion");
      final int _cursorIndexOfMinAppVersion = _cursor.getColumnIndexOrThrow("minAppVersion");
      final int _cursorIndexOfDownUrl = _cursor.getColumnIndexOrThrow("downUrl");
      final int _cursorIndexOfStartActivity = _cursor.getColumnIndexOrThrow("startActivity");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfDigest = _cursor.getColumnIndexOrThrow("digest");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      // Capacity is set from the row count; an empty table gives an empty list, never null.
      final List<PluginDownloadInfo> _result = new ArrayList<PluginDownloadInfo>(_cursor.getCount());
      // Each moveToNext moves to the next row and returns false after the last row, which ends the
      // loop.
      while(_cursor.moveToNext()) {
        final PluginDownloadInfo _item;
        _item = new PluginDownloadInfo();
        // The isNull check keeps a NULL column as a null field; reading with getLong alone could
        // not tell NULL apart from a stored 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfPluginId)) {
          _item.pluginId = null;
        } else {
          // getInt narrows the stored integer to the int that the Integer field holds.
          _item.pluginId = _cursor.getInt(_cursorIndexOfPluginId);
        }
        // String columns are copied straight into the fields, with no null check.
        _item.downloadTicket = _cursor.getString(_cursorIndexOfDownloadTicket);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getInt(_cursorIndexOfVersion);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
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
        if (_cursor.isNull(_cursorIndexOfMinAppVersion)) {
          _item.minAppVersion = null;
        } else {
          _item.minAppVersion = _cursor.getInt(_cursorIndexOfMinAppVersion);
        }
        _item.downUrl = _cursor.getString(_cursorIndexOfDownUrl);
        _item.startActivity = _cursor.getString(_cursorIndexOfStartActivity);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getInt(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _item.priority = null;
        } else {
          _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _item.netType = _cursor.getString(_cursorIndexOfNetType);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _item.updateTime = null;
        } else {
          _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.digest = _cursor.getString(_cursorIndexOfDigest);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        // Each row gets its own new object, so items in the list never share state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if the mapping throws, closing the cursor and then releasing the pooled
      // statement so neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
