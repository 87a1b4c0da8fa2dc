package com.tencent.ngg.multipush.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.PushStores;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.db.PluginInfo;
import com.tencent.ngg.multipush.utils.SHA1;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plug-in install: a vendor plug-in is installed only when its SHA-1 matches the delivered digest and its minimums hold. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallManagerTest {
    private static final String PKG = "com.example.hwpushplugin";
    private Context context;
    private File apk;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PushStores.install();
        MultiPushHelper.init(context, false);

        apk = new File(context.getCacheDir(), "hwpushplugin.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("plugin bytes".getBytes("UTF-8"));
        }
    }

    private void deliver(String digest) {
        PluginDownloadInfo info = new PluginDownloadInfo();
        info.pluginId = 2;
        info.pluginPackageName = PKG;
        info.downloadTicket = PKG;
        info.version = 1;
        info.digest = digest;
        PluginDataInfoManager.getInstance().savePluginDownloadInfo(info);
    }

    @Test
    public void aPluginIsAcceptedOnlyWhileItsSha1MatchesTheDeliveredDigest() throws Exception {
        deliver(SHA1.getFileSHA1(apk));
        PluginInstallManager manager = PluginInstallManager.getInstance();
        assertTrue(manager.validateSHA1(apk, PKG));
        assertFalse(manager.validateSHA1(apk, "com.example.other"));

        try (FileOutputStream out = new FileOutputStream(apk, true)) {
            out.write(1);
        }
        assertFalse(manager.installPlugin(context, apk.getPath(), PKG, 2));
        for (PluginInfo installed : PluginDataInfoManager.getInstance().getAllPluginInfo()) {
            assertFalse(PKG.equals(installed.packageName));
        }
    }

    @Test
    public void thePluginsMinimumsMustHold() {
        PluginInstallManager manager = PluginInstallManager.getInstance();
        PluginInfo info = new PluginInfo();
        info.minApiLevel = -1;
        info.minSdkVersion = 1;
        assertTrue(manager.checkVersionInfo(info));
        info.minApiLevel = 99;
        assertFalse(manager.checkVersionInfo(info));
        info.minApiLevel = 0;
        info.minSdkVersion = 2;
        assertFalse(manager.checkVersionInfo(info));
        assertFalse(manager.checkVersionInfo(null));
    }
}
