/*
 * Supplies Room with the concrete schema and DAO objects behind MultiPushPluginDataBase.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the three tables in a fresh file
 * and forwards create and open events to registered callbacks. After a migration, the delegate
 * checks that each table matches the expected columns. The identity hash written to
 * room_master_table is the same string passed to RoomOpenHelper, and Room compares them when
 * opening so a schema change made without updating them is detected. Each DAO getter builds its
 * implementation at most once per database and shares it.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MultiPushPluginDataBase_Impl extends MultiPushPluginDataBase {
  /**
   * volatile so a DAO published by one thread inside the lock is seen fully built by threads that
   * read it without locking.
   */
  private volatile PluginInfoDao _pluginInfoDao;

  private volatile PluginDownloadInfoDao _pluginDownloadInfoDao;

  private volatile MultiPushAccountDao _multiPushAccountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version and matches version = 1 in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file where some tables already exist without
        // failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plugin_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `version` INTEGER, `packageName` TEXT, `fileMd5` TEXT, `pkgId` INTEGER, `minAppVersion` INTEGER, `minApiLevel` INTEGER, `minSdkVersion` INTEGER, `localPath` TEXT, `pluginType` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plugin_download_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pluginId` INTEGER, `downloadTicket` TEXT, `pluginPackageName` TEXT, `version` INTEGER, `name` TEXT, `desc` TEXT, `imgUrl` TEXT, `fileSize` INTEGER, `minApiLevel` INTEGER, `minSdkVersion` INTEGER, `minAppVersion` INTEGER, `downUrl` TEXT, `startActivity` TEXT, `type` INTEGER, `priority` INTEGER, `netType` TEXT, `status` INTEGER, `updateTime` INTEGER, `digest` TEXT, `filePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `multi_push_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `platform` INTEGER, `uuid` TEXT, `miToken` TEXT, `huaToken` TEXT, `extra` TEXT)");
        // room_master_table keeps a single row, key 42, holding the schema hash. INSERT OR REPLACE
        // overwrites that row rather than adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cc9758dee792a439a114e0965abb6c8c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `plugin_info`");
        _db.execSQL("DROP TABLE IF EXISTS `plugin_download_info`");
        _db.execSQL("DROP TABLE IF EXISTS `multi_push_account`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Guards against a null callback list. Registered callbacks get onCreate in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the callbacks run, so a
        // callback that queries or observes tables finds the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 10 matches the number of plugin_info columns. Each Column gives the name, the
        // SQLite type, whether NOT NULL is required (false for all here) and the position in the
        // primary key: 1 for id, 0 for columns outside it.
        final HashMap<String, TableInfo.Column> _columnsPluginInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsPluginInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPluginInfo.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
        _columnsPluginInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsPluginInfo.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0));
        _columnsPluginInfo.put("pkgId", new TableInfo.Column("pkgId", "INTEGER", false, 0));
        _columnsPluginInfo.put("minAppVersion", new TableInfo.Column("minAppVersion", "INTEGER", false, 0));
        _columnsPluginInfo.put("minApiLevel", new TableInfo.Column("minApiLevel", "INTEGER", false, 0));
        _columnsPluginInfo.put("minSdkVersion", new TableInfo.Column("minSdkVersion", "INTEGER", false, 0));
        _columnsPluginInfo.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsPluginInfo.put("pluginType", new TableInfo.Column("pluginType", "INTEGER", false, 0));
        // Empty sets state that no foreign keys or indices are expected on this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPluginInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPluginInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPluginInfo = new TableInfo("plugin_info", _columnsPluginInfo, _foreignKeysPluginInfo, _indicesPluginInfo);
        // Reads the table's actual layout from the opened file. Any difference in columns from the
        // expected TableInfo makes equals fail.
        final TableInfo _existingPluginInfo = TableInfo.read(_db, "plugin_info");
        if (! _infoPluginInfo.equals(_existingPluginInfo)) {
          // Thrown rather than repairing the table, so opening stops with both layouts printed for
          // comparison.
          throw new IllegalStateException("Migration didn't properly handle plugin_info(com.tencent.ngg.multipush.db.PluginInfo).\n"
                  + " Expected:\n" + _infoPluginInfo + "\n"
                  + " Found:\n" + _existingPluginInfo);
        }
        // Same check for plugin_download_info with its 21 columns, where id again is the only
        // primary key column.
        final HashMap<String, TableInfo.Column> _columnsPluginDownloadInfo = new HashMap<String, TableInfo.Column>(21);
        _columnsPluginDownloadInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPluginDownloadInfo.put("pluginId", new TableInfo.Column("pluginId", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("downloadTicket", new TableInfo.Column("downloadTicket", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("pluginPackageName", new TableInfo.Column("pluginPackageName", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("minApiLevel", new TableInfo.Column("minApiLevel", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("minSdkVersion", new TableInfo.Column("minSdkVersion", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("minAppVersion", new TableInfo.Column("minAppVersion", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("downUrl", new TableInfo.Column("downUrl", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("startActivity", new TableInfo.Column("startActivity", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("netType", new TableInfo.Column("netType", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0));
        _columnsPluginDownloadInfo.put("digest", new TableInfo.Column("digest", "TEXT", false, 0));
        _columnsPluginDownloadInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPluginDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPluginDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPluginDownloadInfo = new TableInfo("plugin_download_info", _columnsPluginDownloadInfo, _foreignKeysPluginDownloadInfo, _indicesPluginDownloadInfo);
        final TableInfo _existingPluginDownloadInfo = TableInfo.read(_db, "plugin_download_info");
        if (! _infoPluginDownloadInfo.equals(_existingPluginDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle plugin_download_info(com.tencent.ngg.multipush.db.PluginDownloadInfo).\n"
                  + " Expected:\n" + _infoPluginDownloadInfo + "\n"
                  + " Found:\n" + _existingPluginDownloadInfo);
        }
        // Same check for multi_push_account. These six columns must match the fields
        // MultiPushAccountDao_Impl binds and reads.
        final HashMap<String, TableInfo.Column> _columnsMultiPushAccount = new HashMap<String, TableInfo.Column>(6);
        _columnsMultiPushAccount.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMultiPushAccount.put("platform", new TableInfo.Column("platform", "INTEGER", false, 0));
        _columnsMultiPushAccount.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsMultiPushAccount.put("miToken", new TableInfo.Column("miToken", "TEXT", false, 0));
        _columnsMultiPushAccount.put("huaToken", new TableInfo.Column("huaToken", "TEXT", false, 0));
        _columnsMultiPushAccount.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultiPushAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultiPushAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultiPushAccount = new TableInfo("multi_push_account", _columnsMultiPushAccount, _foreignKeysMultiPushAccount, _indicesMultiPushAccount);
        final TableInfo _existingMultiPushAccount = TableInfo.read(_db, "multi_push_account");
        if (! _infoMultiPushAccount.equals(_existingMultiPushAccount)) {
          throw new IllegalStateException("Migration didn't properly handle multi_push_account(com.tencent.ngg.multipush.db.MultiPushAccount).\n"
                  + " Expected:\n" + _infoMultiPushAccount + "\n"
                  + " Found:\n" + _existingMultiPushAccount);
        }
      }
    }, "cc9758dee792a439a114e0965abb6c8c");
    // Builds the open helper configuration from the file name given to the Room builder,
    // multi_push_plugin.db, and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration creates the actual SQLite helper that Room opens.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names all three entity tables so writes to any of them are reported to registered observers.
    return new InvalidationTracker(this, "plugin_info", "plugin_download_info", "multi_push_account");
  }

  @Override
  public PluginInfoDao getPluginInfoDao() {
    // Fast path without locking once the DAO exists.
    if (_pluginInfoDao != null) {
      return _pluginInfoDao;
    } else {
      // Locks on this database, so the three getters share one lock. The null check inside stops a
      // thread that waited for the lock from creating a second DAO.
      synchronized(this) {
        if(_pluginInfoDao == null) {
          _pluginInfoDao = new PluginInfoDao_Impl(this);
        }
        return _pluginInfoDao;
      }
    }
  }

  @Override
  public PluginDownloadInfoDao getPluginDownloadInfoDao() {
    if (_pluginDownloadInfoDao != null) {
      return _pluginDownloadInfoDao;
    } else {
      synchronized(this) {
        if(_pluginDownloadInfoDao == null) {
          _pluginDownloadInfoDao = new PluginDownloadInfoDao_Impl(this);
        }
        return _pluginDownloadInfoDao;
      }
    }
  }

  @Override
  public MultiPushAccountDao getMultiPushAccountDao() {
    if (_multiPushAccountDao != null) {
      return _multiPushAccountDao;
    } else {
      synchronized(this) {
        if(_multiPushAccountDao == null) {
          // Passes this database, so the DAO's transactions and queries run on the same database
          // object as the other DAOs.
          _multiPushAccountDao = new MultiPushAccountDao_Impl(this);
        }
        return _multiPushAccountDao;
      }
    }
  }
}
