/*
 * Carries out each MultiPushAccountDao call against the shared RoomDatabase. The constructor
 * builds three statement adapters once, each pairing an SQL string with a bind method that fills
 * its placeholders from a MultiPushAccount. The write methods run one adapter inside a
 * transaction, while the read method walks a cursor and copies each row into a new object. Column
 * order in the SQL strings must match the bind indexes and the field reads.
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
public class MultiPushAccountDao_Impl implements MultiPushAccountDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every save call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMultiPushAccount;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMultiPushAccount;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMultiPushAccount;

  public MultiPushAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMultiPushAccount = new EntityInsertionAdapter<MultiPushAccount>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as inserting an account whose id already
        // exists, fail the statement with an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `multi_push_account`(`id`,`platform`,`uuid`,`miToken`,`huaToken`,`extra`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiPushAccount value) {
        // Placeholder numbers follow the column list: 1 id, 2 platform, 3 uuid, 4 miToken, 5
        // huaToken, 6 extra. A null id binds NULL, which lets SQLite pick the autoincrement key.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.platform == null) {
          stmt.bindNull(2);
        } else {
          // platform is an Integer but is bound as a long, so it widens here and is narrowed back
          // with getInt when read.
          stmt.bindLong(2, value.platform);
        }
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        if (value.miToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.miToken);
        }
        if (value.huaToken == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.huaToken);
        }
        if (value.extra == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.extra);
        }
      }
    };
    this.__deletionAdapterOfMultiPushAccount = new EntityDeletionOrUpdateAdapter<MultiPushAccount>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key identifies the row. With a null id the WHERE clause compares
        // against NULL, matches nothing and the delete reports 0.
        return "DELETE FROM `multi_push_account` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiPushAccount value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfMultiPushAccount = new EntityDeletionOrUpdateAdapter<MultiPushAccount>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: placeholder 1 rewrites the key column and placeholder 7 selects
        // the row. Both bind the same id, so the key stays unchanged.
        return "UPDATE OR ABORT `multi_push_account` SET `id` = ?,`platform` = ?,`uuid` = ?,`miToken` = ?,`huaToken` = ?,`extra` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiPushAccount value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.platform == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.platform);
        }
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        if (value.miToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.miToken);
        }
        if (value.huaToken == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.huaToken);
        }
        if (value.extra == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.extra);
        }
        // Same id as placeholder 1. With a null id no row matches and the update reports 0.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.id);
        }
      }
    };
  }

  @Override
  public long saveMultiPushAccount(MultiPushAccount multiPushAccount) {
    // The transaction is ended in finally, and setTransactionSuccessful is reached only if the
    // insert didn't throw, so a failed insert is rolled back.
    __db.beginTransaction();
    try {
      // The SQLite row id of the new row, which for this INTEGER PRIMARY KEY column is the id
      // value.
      long _result = __insertionAdapterOfMultiPushAccount.insertAndReturnId(multiPushAccount);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMultiPushAccount(MultiPushAccount multiPushAccount) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The number of rows removed, which is 0 or 1 since id is the primary key.
      _total +=__deletionAdapterOfMultiPushAccount.handle(multiPushAccount);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMultiPushAccount(MultiPushAccount multiPushAccount) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same pattern as delete: the count is 1 when a row with this id exists, else 0.
      _total +=__updateAdapterOfMultiPushAccount.handle(multiPushAccount);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MultiPushAccount> getAllMultiPushAccount() {
    final String _sql = "SELECT * FROM multi_push_account";
    // Zero arguments because the query has no placeholders. The query object is released back in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws here
      // rather than inside the loop.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlatform = _cursor.getColumnIndexOrThrow("platform");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMiToken = _cursor.getColumnIndexOrThrow("miToken");
      final int _cursorIndexOfHuaToken = _cursor.getColumnIndexOrThrow("huaToken");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      // An empty table gives an empty list, never null.
      final List<MultiPushAccount> _result = new ArrayList<MultiPushAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultiPushAccount _item;
        _item = new MultiPushAccount();
        // isNull is checked first because the boxed fields must stay null for NULL columns, while
        // getLong and getInt only return primitives.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.platform = null;
        } else {
          _item.platform = _cursor.getInt(_cursorIndexOfPlatform);
        }
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.miToken = _cursor.getString(_cursorIndexOfMiToken);
        _item.huaToken = _cursor.getString(_cursorIndexOfHuaToken);
        _item.extra = _cursor.getString(_cursorIndexOfExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws, so the cursor is always closed and the query object
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
