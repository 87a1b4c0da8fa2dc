package com.tencent.ngg.multipush.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.PushStores;
import com.tencent.ngg.multipush.plugin.PluginDataInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multipush plug-in database (Room 1.0.0, checked-in _Impl classes) as PluginDataInfoManager uses it. */
@RunWith(RobolectricTestRunner.class)
public class MultiPushPluginDataBaseTest {

    /** In-memory key/value store and a self-push channel that does nothing: what MultiPushHelper.init needs. */
    private static void initHelper(Context context) {
        PushStores.install();
        MultiPushHelper.init(context, false);
    }

    @Test
    public void savedDownloadInfoIsReadBackByAFreshlyOpenedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        initHelper(context);

        PluginDownloadInfo info = new PluginDownloadInfo();
        info.pluginId = 7;
        info.pluginPackageName = "com.example.mipushplugin";
        info.version = 3;
        info.digest = "0a1b2c";
        info.downUrl = "http://127.0.0.1/plugin.apk";
        PluginDataInfoManager.getInstance().savePluginDownloadInfo(info);
        String file = MultiPushPluginDataBase.getInstance().getOpenHelper().getWritableDatabase().getPath();
        MultiPushPluginDataBase.getInstance().close();

        MultiPushPluginDataBase reopened = Room.databaseBuilder(context, MultiPushPluginDataBase.class, file)
                .allowMainThreadQueries().build();
        PluginDownloadInfo row = null;
        for (PluginDownloadInfo r : reopened.getPluginDownloadInfoDao().getAllPluginDownloadInfo()) {
            if ("com.example.mipushplugin".equals(r.pluginPackageName)) {
                row = r;
            }
        }
        reopened.close();

        assertEquals(Integer.valueOf(3), row.version);
        assertEquals("0a1b2c", row.digest);
    }

    @Test
    public void deletingByPackageNameRemovesOnlyThatPlugin() {
        initHelper(RuntimeEnvironment.getApplication());
        PluginDataInfoManager manager = PluginDataInfoManager.getInstance();
        manager.savePluginInfo(plugin("com.example.a"));
        manager.savePluginInfo(plugin("com.example.b"));

        manager.deletePluginInfoByPkgName("com.example.a");
        manager.deletePluginInfoByPkgName("com.example.missing");

        List<String> left = new ArrayList<>();
        for (PluginInfo info : manager.getAllPluginInfo()) {
            left.add(info.packageName);
        }
        assertFalse(left.contains("com.example.a"));
        assertTrue(left.contains("com.example.b"));
    }

    private static PluginInfo plugin(String packageName) {
        PluginInfo info = new PluginInfo();
        info.packageName = packageName;
        info.version = 1;
        return info;
    }
}
