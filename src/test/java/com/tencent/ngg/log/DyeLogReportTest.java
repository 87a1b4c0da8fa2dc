package com.tencent.ngg.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.log.jce.DyeLogCfg;
import com.tencent.ngg.log.jce.DyeLogReportRequest;
import com.tencent.ngg.log.processor.DYLogProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A dye log is sent while the day's sent volume is under the server's daily cap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DyeLogReportTest {

    @Test
    public void aCapFilledOnAnEarlierDayDoesNotStopTodaysReport() {
        StatLogImpl statLog = new StatLogImpl(RuntimeEnvironment.getApplication());
        List<JceStruct> sent = new CopyOnWriteArrayList<>();
        statLog.setLogListener((request, callback) -> {
            sent.add(request);
            return 1;
        });
        Map<String, Object> values = new HashMap<>();
        statLog.addLogListener(new CacheStrategy() {
            @Override
            public Object getValue(String module, String key, String getMethodName, Object defValue) {
                return values.getOrDefault(key, defValue);
            }

            @Override
            public boolean setValue(String module, String key, Object value) {
                values.put(key, value);
                return true;
            }
        });
        DyeLogCfg cfg = new DyeLogCfg();
        cfg.maxReportSizeEveryday = 100;
        LogConfigManager.getInstance().setDyeLogCfg(cfg);
        values.put("key_dye_log_report_date", "20200101");
        values.put("key_dye_log_report_size", 500L);

        new DYLogProcessor().reportLogInfo("dye log line", "dye.txt", 0);

        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof DyeLogReportRequest);
    }

    @Test
    public void anErrorIsLoggedAtErrorLevelAndAWarningIsNot() {
        StatLogImpl statLog = new StatLogImpl(RuntimeEnvironment.getApplication());
        statLog.logError("DyeError", "an error");
        statLog.logWarning("DyeWarning", "a warning");

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("DyeError").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("DyeWarning").stream().noneMatch(item -> item.type == Log.ERROR));
    }
}
