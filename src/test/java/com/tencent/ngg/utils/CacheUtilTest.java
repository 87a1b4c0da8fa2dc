package com.tencent.ngg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.nbf.pluginframework.NetEnvCache;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JCE file cache under NBFJceCache: a struct saved under a key is read back from the file for
 * that key; on the main thread the write is queued to the pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheUtilTest {

    private static NetEnvCache env(String domain) {
        NetEnvCache env = new NetEnvCache();
        env.netDomain = domain;
        env.netPushDomain = "push." + domain;
        return env;
    }

    @Test
    public void savedStructIsReadBack() throws Exception {
        final boolean[] saved = new boolean[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                saved[0] = CacheUtil.saveStruct("net.info", env("dev.example"));
            }
        });
        worker.start();
        worker.join();

        assertTrue(saved[0]);
        NetEnvCache read = (NetEnvCache) CacheUtil.loadStructFromPath(CacheUtil.cacheFilePath("net.info"), NetEnvCache.class);
        assertEquals("dev.example", read.netDomain);
        assertEquals("push.dev.example", read.netPushDomain);
    }

    @Test
    public void mainThreadWriteIsQueued() throws Exception {
        String path = CacheUtil.cacheFilePath("queued");
        assertTrue(CacheUtil.saveStruct("queued", env("ma.example")));
        for (int i = 0; i < 100 && !new File(path).exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        assertEquals("ma.example", ((NetEnvCache) CacheUtil.loadStructFromPath(path, NetEnvCache.class)).netDomain);
    }

    @Test
    public void nothingSavedOrStoredGivesNothing() {
        assertFalse(CacheUtil.saveStruct("none", null));
        assertNull(CacheUtil.loadStructFromPath(CacheUtil.cacheFilePath("never-written"), NetEnvCache.class));
    }
}
