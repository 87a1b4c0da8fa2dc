package com.tencent.nbf.basecore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.nbf.basecore.jce.BizUserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The spare-phone account (StandbyLoginActivity): saved to a file in the app's files directory,
 * read back, and cleared when the user backs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBFUserInfoUtilTest {

    @Test
    public void clearSpareDeletesOnlyTheSpareAccount() throws Exception {
        final BizUserInfo spare = new BizUserInfo();
        spare.uid = "spare-uid";
        // off the main thread the record is written at once
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                NBFUserInfoUtil.saveSpare2File(spare);
            }
        });
        worker.start();
        worker.join();
        File other = new File(NBFUserInfoUtil.SPARE_INFO_DIR, "other.data");
        new FileOutputStream(other).close();
        assertEquals("spare-uid", NBFUserInfoUtil.getSpareInfo().uid);

        NBFUserInfoUtil.clearSpare();

        assertNull(NBFUserInfoUtil.getSpareInfo());
        assertTrue(other.exists());
    }
}
