/*
 * Test screen that runs DBManager operations against a local user table. onCreate opens User.db
 * through a DBContextWrapper built from the PName extra, creates the tables and registers them
 * under the key "User_User". Each button then passes either a Bundle of entity objects or a
 * DBCondition with that key to DBManager's insert, query, count, update or delete. Each result is
 * shown in the single log TextView.
 */
package com.tencent.nbf.aimda;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.cgcore.db.manager.DBCfgInfo;
import com.tencent.cgcore.db.manager.DBCondition;
import com.tencent.cgcore.db.manager.DBContextWrapper;
import com.tencent.cgcore.db.manager.DBManager;
import com.tencent.cgcore.db.manager.DBSQLiteOpenHelper;
import com.tencent.cgcore.db.manager.DbManagerFacade;
import com.tencent.nbf.aimda.dao.DaoMaster;
import com.tencent.nbf.aimda.dao.UserInfoManager;
import com.tencent.nbf.aimda.dao.UserInfoManagerDao;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class DBTestActivity extends BaseTestActivity {
    private TextView mTvLog;
    /**
     * The same file name goes to the open helper and to DBCfgInfo, so the registered config
     * describes the database opened here.
     */
    private String DB_NAME = "User.db";
    /**
     * Counter for single inserts: it starts at 1 and goes up after each one, so the fourth tap
     * uses id 4, the first id that insertMulti also writes.
     */
    private long id = 1;

    @Override
    public String titleName() {
        return "DATABASE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        mTvLog = (TextView) findViewById(R.id.fw);
        Intent mIntent = getIntent();
        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with the PName extra.
        String pname = mIntent.getExtras().getString("PName");
        init(pname);
    }

    private void init(String pname) {
        SQLiteDatabase db = new DBSQLiteOpenHelper(new DBContextWrapper(this, pname), DB_NAME, null, DaoMaster.SCHEMA_VERSION).getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        // Passing true makes greenDAO create tables only if they are missing, so opening the
        // screen again does not fail on existing tables.
        DaoMaster.createAllTables(master.getDatabase(), true);
        // greenDAO's session finds a DAO by its entity class, which DbOperationManager takes from daoClass
        DbManagerFacade.getInstance().register("User_User", new DBCfgInfo(DB_NAME, "User", UserInfoManager.class, null, UserInfoManager.class), master);
    }

    /**
     * Arguments are fixed: count and updateMuti use age 1, delete and query use id 1, and update
     * ignores its name argument.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f3:
                count(1);
                break;
            case R.id.f4:
                del(1);
                break;
            case R.id.f5:
                insert();
                break;
            case R.id.f6:
                insertMulti();
                break;
            case R.id.f7:
                query(1);
                break;
            case R.id.f8:
                update("张三");
                break;
            case R.id.f9:
                updateMuti(1);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the previous text, so only the latest operation's result is visible.
     */
    private void _log(String msg) {
        mTvLog.setText(msg);
    }

    /**
     * A single object goes under "parcel_obj", while insertMulti uses "parcel_obj_array" with the
     * same insert call.
     */
    private void insert() {
        Bundle bundle = new Bundle();
        UserInfoManager info = new UserInfoManager(id, "李四" + id, 1);
        id++;
        bundle.putParcelable("parcel_obj", info);
        boolean result = DBManager.getInstance().insert("User_User", bundle);
        _log("insert:" + result);
    }

    private void insertMulti() {
        ArrayList<UserInfoManager> infolist = new ArrayList<UserInfoManager>();
        // This loop variable shadows the id field, so it builds six rows with ids 4 to 9 and
        // leaves the counter unchanged.
        for (long id = 4; id < 10; id++) {
            UserInfoManager info = new UserInfoManager(id, "iPhone" + id, 1);
            infolist.add(info);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parcel_obj_array", infolist);
        boolean result = DBManager.getInstance().insert("User_User", bundle);
        _log("insertMulti:" + result);
    }

    private void query(long id) {
        Bundle bundle = new Bundle();
        DBCondition condition = new DBCondition();
        // The column name comes from the generated DAO's Properties; the pattern and the value are
        // passed to DBCondition separately.
        condition.where(new DBCondition.Condition(UserInfoManagerDao.Properties.Id.columnName, "='%s'", id));
        // count, updateMuti and del put their conditions under this same key.
        bundle.putParcelable("db_conditon", condition);
        // String concatenation prints a null result as "null".
        Object result = DBManager.getInstance().query("User_User", bundle);
        _log("query:" + result);
    }

    private void count(int age) {
        Bundle bundle = new Bundle();
        DBCondition condition = new DBCondition();
        condition.where(new DBCondition.Condition(UserInfoManagerDao.Properties.Age.columnName, "='%s'", age));
        bundle.putParcelable("db_conditon", condition);
        long result = DBManager.getInstance().count("User_User", bundle);
        _log("count:" + result);
    }


    private void update(String name) {
        Bundle bundle = new Bundle();
        // Always writes the row with key 2 and age 4; the name ends with the current counter, so
        // after two inserts it ends in 3.
        UserInfoManager info = new UserInfoManager(2l, "王三" + id, 4);
        bundle.putParcelable("parcel_obj", info);
        DBManager.getInstance().update("User_User", bundle);
        _log("update");
    }


    private void updateMuti(int age) {
        Bundle bundle = new Bundle();
        DBCondition condition = new DBCondition();
        condition.where(new DBCondition.Condition(UserInfoManagerDao.Properties.Age.columnName, "='%s'", age));
        bundle.putParcelable("db_conditon", condition);
        // Each tap re-reads the rows with age 1 and adds another "up" prefix, so a name becomes
        // "upup…" on the second tap.
        Object result = DBManager.getInstance().query("User_User", bundle);
        ArrayList<UserInfoManager> infolist = new ArrayList<UserInfoManager>();
        // A result that is not a List, and any elements that are not UserInfoManager, are skipped.
        if (result != null && result instanceof List) {
            List list = (List) result;
            for (Object obj : list) {
                if (obj instanceof UserInfoManager) {
                    UserInfoManager info = (UserInfoManager) obj;
                    info.setName("up" + info.getName());
                    infolist.add(info);
                }
            }
        }
        // When nothing matches, no update is sent, but "update" is still logged.
        if (infolist.size() > 0) {
            Bundle bundle1 = new Bundle();
            bundle1.putParcelableArrayList("parcel_obj_array", infolist);
            DBManager.getInstance().update("User_User", bundle1);
        }
        _log("update");
    }


    /**
     * Deletes rows whose Id equals the argument; the delete outcome is not read, so the log shows
     * no result.
     */
    private void del(long id) {
        Bundle bundle = new Bundle();
        DBCondition condition = new DBCondition();
        condition.where(new DBCondition.Condition(UserInfoManagerDao.Properties.Id.columnName, "='%s'", id));
        bundle.putParcelable("db_conditon", condition);
        DBManager.getInstance().delete("User_User", bundle);
        _log("delete:");
    }

}
