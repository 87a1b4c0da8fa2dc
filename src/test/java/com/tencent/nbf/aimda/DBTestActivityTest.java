package com.tencent.nbf.aimda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.cgcore.db.manager.DBCondition;
import com.tencent.cgcore.db.manager.DBManager;
import com.tencent.cgcore.db.manager.DbOperationManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.phone.trbt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The database page stores users under "User_User" through DBManager and shows what it reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTestActivityTest {

    private static DBTestActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DBTestActivity.class).putExtra("PName", "aimda");
        return Robolectric.buildActivity(DBTestActivity.class, intent).setup().get();
    }

    private static String tap(DBTestActivity page, int id) {
        page.findViewById(id).performClick();
        return ((TextView) page.findViewById(R.id.fw)).getText().toString();
    }

    /** Each test has a new app folder: drop the open database of the last one, as DBSQLiteOpenHelper.close does. */
    @After
    public void closeDatabase() {
        DbOperationManager.getInstance().unregister("User.db");
    }

    @Test
    public void storesAUserAndReadsItBack() {
        DBTestActivity page = open();

        assertEquals("insert:true", tap(page, R.id.f5));
        assertEquals("query:[UserInfoManager{id=1, name=李四1, age=1}]", tap(page, R.id.f7));
        assertEquals("count:1", tap(page, R.id.f3));
    }

    @Test
    public void batchRowsOfTheAgeAreRenamedAndTheFirstUserDeleted() {
        DBTestActivity page = open();
        tap(page, R.id.f5);
        tap(page, R.id.f6);
        tap(page, R.id.f9);
        tap(page, R.id.f4);

        Bundle all = new Bundle();
        all.putParcelable("db_conditon", new DBCondition());
        assertEquals("[UserInfoManager{id=4, name=upiPhone4, age=1}, UserInfoManager{id=5, name=upiPhone5, age=1}, "
                + "UserInfoManager{id=6, name=upiPhone6, age=1}, UserInfoManager{id=7, name=upiPhone7, age=1}, "
                + "UserInfoManager{id=8, name=upiPhone8, age=1}, UserInfoManager{id=9, name=upiPhone9, age=1}]",
                String.valueOf(DBManager.getInstance().query("User_User", all)));
    }

    /** The page's buttons and its result line have room on the page. */
    @Test
    public void buttonsAndResultShow() {
        DBTestActivity page = open();
        tap(page, R.id.f5);
        PluginBackend.layout(page.getWindow().getDecorView());

        for (int id : new int[] {R.id.f3, R.id.f4, R.id.f5, R.id.f6, R.id.f7, R.id.f8, R.id.f9, R.id.fw}) {
            assertTrue(page.getResources().getResourceEntryName(id), PluginBackend.onScreen(page.findViewById(id)));
        }
    }
}
