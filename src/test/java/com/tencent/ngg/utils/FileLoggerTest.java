package com.tencent.ngg.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK's log file: one file a day under the app's folder on external storage, each entry a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoggerTest {

    @Test
    public void aRestartKeepsTheDaysEarlierEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileLogger.init(false, true);

        FileLogger.info("T", "before the restart");
        // the app starts again the same day: the logger opens that day's file anew
        ReflectionHelpers.setStaticField(FileLogger.class, "writer", null);
        FileLogger.info("T", "after the restart");

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File log = new File(FileLogger.getLogDir() + "/Log", "ngg_log_file_" + day);
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("before the restart"));
        assertTrue(text, text.contains("after the restart"));
    }
}
