/*
 * Declares the Room operations on the multi_push_account table: insert, delete and update of a
 * single account, plus reading every row.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MultiPushAccountDao {
    /**
     * Returns the new row id, while deletion and update return how many rows matched the account's
     * id.
     */
    @Insert
    long saveMultiPushAccount(MultiPushAccount multiPushAccount);

    @Delete
    int deleteMultiPushAccount(MultiPushAccount multiPushAccount);

    @Update
    int updateMultiPushAccount(MultiPushAccount multiPushAccount);

    @Query("SELECT * FROM multi_push_account")
    List<MultiPushAccount> getAllMultiPushAccount();
}
