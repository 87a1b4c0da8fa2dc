/*
 * Stores, for each pair of network type (apn) and appid/domain key, the IP, port and IP type last
 * picked by the rolling scheduler, in a private SQLite database. The outer methods are
 * synchronized and hand their calls to an inner SQLiteOpenHelper. An update replaces any existing
 * row for the same pair. Adding a new pair can trigger pruning, which removes every row of the
 * oldest network types once the row count exceeds a configured cap. Reads and updates swallow
 * every Throwable, so a failure shows up as a null result or a write that silently did nothing.
 */
package com.tencent.halley.common.platform.handlers.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.halley.common.base.AccessIP;
import com.tencent.halley.common.base.SettingsQuerier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: ScollScheduleStorager
 * @Description:  滚动调度ip的db存储
 *
 */
public class ScollScheduleStorager {

    private static final String TAG = "halley-cloud-ScollScheduleStorager";
    private static final String TBL_NAME = "halley_scoll_schedule_tbl";
    /**
     * Default for the apn_cache_num setting. Pruning compares it with the total row count, not
     * with the number of distinct network types.
     */
    private static final int APN_CACHE_NUM = 30;

    private InnerDB db;

    public ScollScheduleStorager() {
        // Test mode gets its own database file, for example
        // halley_schedule_<appid>_test_<suffix>.db instead of halley_schedule_<appid>_<suffix>.db.
        String conf = PlatformUtil.isTestMode() ? "_test_" : "_";
        String dbName = "halley_schedule"
                + "_" + SDKBaseInfo.getAppId() + conf + SDKBaseInfo.getProcessNameSubfix() + ".db";
        db = new InnerDB(SDKBaseInfo.getAppContext(), dbName, null, 1);
    }

    /**
     * Deletes every row. Unlike the other calls, exceptions from opening or writing the database
     * reach the caller here.
     */
    public synchronized void clearInfo() {
        db.clearTable();
    }

    /**
     * Returns null both when no row matches and when the read fails.
     */
    public synchronized AccessIP getAccessIp(String apn, String appid) {
        return db.getAccessIp(apn, appid);
    }

    public synchronized void updateAccessIp(String apn, String appid, AccessIP ip) {
        // Calls with an empty apn, an empty appid or a null ip are dropped without any error.
        if (!TextUtils.isEmpty(apn) && !TextUtils.isEmpty(appid) && ip != null) {
            db.updateAccessIp(apn, appid, ip);
        }
    }

    /**
     * Its query and update methods also lock this inner instance, inside the lock on the outer
     * object.
     */
    private class InnerDB extends SQLiteOpenHelper {
        private static final String C_KEY = "key";
        private static final String C_APN = "apn";                      //联网方式
        private static final String C_APPID_DOMAIN = "appid_domain";    //appid+domain
        private static final String C_IP = "ip";                        //该记录联网方式下，在底层滚动实现下，取到的源ip
        private static final String C_PORT = "port";                    //该记录联网方式下，在底层滚动实现下，该ip对应的port
        private static final String C_IPTYPE = "iptype";                //该ip的iptype：v4/v6
        private static final String C_TIMESTAMP = "timestamp";
        /**
         * The autoincrement key grows with each insert, so ordering by it lists rows from oldest
         * to newest write, which pruning relies on.
         */
        private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS " + TBL_NAME + " ("
                + C_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + C_APN + " TEXT,"
                + C_APPID_DOMAIN + " TEXT,"
                + C_IP + " TEXT,"
                + C_PORT + " INTEGER,"
                + C_IPTYPE + " INTEGER,"
                + C_TIMESTAMP + " INTEGER"
                + ");";



        public InnerDB(Context context,
                       String name,
                       SQLiteDatabase.CursorFactory factory,
                       int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            try {
                // A failure here is only printed and no table is created. Later queries then fail
                // and are swallowed by their callers.
                database.execSQL(CREATE_TBL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Any version mismatch discards all cached entries instead of migrating them.
            try {
                dropTable(database);
                createTable(database);
            } catch (Exception e) {
            }
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            super.onOpen(database);
            try {
                int version = database.getVersion();
                // A version of 0 is left alone. Any other version except 1 is rebuilt through
                // onUpgrade or onDowngrade, and both drop and recreate the table.
                if (version == 0) {
					return;
				}
                if (version < 1) {
                    onUpgrade(database, version, 1);
                } else if (version > 1) {
                    onDowngrade(database, version, 1);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            try {
                dropTable(database);
                createTable(database);
            } catch (Exception e) {
            }
        }

        private void createTable(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TBL);
            } catch (SQLException e) {
                // Rethrows so the caller sees the failure. onUpgrade and onDowngrade then swallow
                // it, which can leave the table dropped but not recreated.
                throw e;
            }
        }

        private void dropTable(SQLiteDatabase db) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME);
            } catch (SQLException e) {
            }
        }


        /**
         * Takes the delCount oldest rows and collects their distinct non-empty network types, then
         * deletes every row of those types, including newer ones. Example: cap 30, 32 rows, so
         * delCount is 2. If both oldest rows are "wifi", every "wifi" row is removed, which can be
         * far more than 2.
         */
        private void removeRecordIfNeeded() {
            try {
                List<String> apns = new ArrayList<String>();
                // Bounds of 1 and 100 and a default of APN_CACHE_NUM are passed to the settings
                // lookup.
                int maxNumOfApn = SettingsQuerier.queryInt("apn_cache_num", 1, 100, APN_CACHE_NUM);
                SQLiteDatabase database = getWritableDatabase();
                Cursor cursor = null;
                try {
                    // Only the apn column is read, in key order, so the first rows are the oldest.
                    cursor = database.query(TBL_NAME, new String[]{C_APN}, null, null, null, null, C_KEY);
                    if (cursor != null) {
                        int oldCount = cursor.getCount();
                        int delCount = oldCount - maxNumOfApn;
                        if (delCount > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    String apn = cursor.getString(cursor.getColumnIndex(C_APN));
                                    if (!TextUtils.isEmpty(apn) && !apns.contains(apn)) {
                                        apns.add(apn);
                                    }
                                    // Stops at the last row or once delCount runs out. The
                                    // pre-decrement means delCount rows are read in total.
                                    if (cursor.moveToNext() && --delCount > 0)
                                        ;
                                    else
                                        break;
                                } while (true);
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Rows whose apn is empty are never collected, so pruning never deletes them.
                if (apns.size() > 0) {
                    Iterator iterator = apns.iterator();
                    while (iterator.hasNext()) {
                        String apn = (String) iterator.next();
                        database.delete(TBL_NAME, C_APN + "=?", new String[]{apn});
                    }
                }
            } catch (Exception e) {
            }
        }

        public void clearTable() {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + TBL_NAME);
        }

        public synchronized AccessIP getAccessIp(String apn, String appidDomain) {
            try {
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = null;
                try {
                    // Updates delete before they insert, so each apn and key pair has at most one
                    // row, and the first match is the only one.
                    cursor = db.query(TBL_NAME, null, C_APN + "=? and " + C_APPID_DOMAIN + "=?", new String[]{apn, appidDomain}, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) return null;
                    final AccessIP info = new AccessIP();
                    info.setIp(cursor.getString(cursor.getColumnIndex(C_IP)));
                    info.setPort(cursor.getInt(cursor.getColumnIndex(C_PORT)));
                    // iptype is stored as an INTEGER and narrowed back to a byte here.
                    info.setIpType((byte) cursor.getInt(cursor.getColumnIndex(C_IPTYPE)));

                    return info;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Throwable t) {
                //ignore
            }
            return null;
        }

        /**
         * Replaces by deleting and then inserting. The new row gets a fresh key, so a refreshed
         * entry becomes the newest and is the last to be pruned.
         */
        public synchronized void updateAccessIp(String apn, String appidDomain, AccessIP info) {
            try {
                SQLiteDatabase database = getWritableDatabase();
                int nRowsAffected = database.delete(TBL_NAME, C_APN + "=? and " + C_APPID_DOMAIN + "=?", new String[]{apn, appidDomain});
                ContentValues values = new ContentValues();
                values.put(C_APN, apn);
                values.put(C_APPID_DOMAIN, appidDomain);
                values.put(C_IP, info.getIp());
                values.put(C_PORT, info.getPort());
                values.put(C_IPTYPE, info.getIpType());
                // Wall-clock milliseconds of this write.
                values.put(C_TIMESTAMP, System.currentTimeMillis());
                long nRow = database.insert(
                        TBL_NAME,
                        null,
                        values
                );
                // Pruning runs only when the insert succeeded and no earlier row was deleted. Only
                // then did the row count grow by one; a replacement leaves the count unchanged.
                if (nRow != -1 && nRowsAffected <= 0) {
                    removeRecordIfNeeded();
                }
            } catch (Throwable t) {
                //ignore
            }
        }
    }
}
