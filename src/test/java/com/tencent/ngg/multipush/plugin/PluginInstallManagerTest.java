package com.tencent.ngg.multipush.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.PushStores;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.db.PluginInfo;
import com.tencent.ngg.multipush.utils.FileUtil;
import com.tencent.ngg.multipush.utils.SHA1;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void aPluginsLibrariesAreTakenForTheDevicesOwnAbi() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(apk))) {
            for (String abi : new String[] {"arm64-v8a", "armeabi-v7a"}) {
                jar.putNextEntry(new JarEntry("lib/" + abi + "/libpush.so"));
                jar.write(abi.getBytes("UTF-8"));
            }
        }
        FileUtil.extractSoToFilePath(apk.getPath(), context.getCacheDir().getPath());
        assertEquals("arm64-v8a", new String(Files.readAllBytes(new File(context.getCacheDir(), "libpush.so").toPath()), "UTF-8"));
    }
}
