/*
 * Abstract analytics reporter. initReport takes the Application, report sends keyed events with a
 * visit time and parameters, and getReportId returns a report id string.
 */
package com.tencent.ngg.base.report;

import android.app.Application;

import java.util.Map;

public abstract class ReportBase {

    public abstract void initReport( Application app );

    public abstract void report(final String key,
                                final boolean bAddDefaultParam,
                                final long visitTime,
                                final Map<String, String> params);

    /**
     * 获取 报告Id
     * */
    public abstract String getReportId();

}
