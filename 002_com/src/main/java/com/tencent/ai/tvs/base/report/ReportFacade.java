/*
 * Static entry point for error reports. The shorter overloads fill iCode, iTokenOk and extraCode
 * with -1 and loginPlatform with null, and every call ends in one shared WupReportSink.
 */
package com.tencent.ai.tvs.base.report;

import com.tencent.ai.tvs.base.report.sink.ReportSink;
import com.tencent.ai.tvs.base.report.sink.WupReportSink;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class ReportFacade {

  /**
   * Created once at class load and used for every report.
   */
  private static final ReportSink impl = new WupReportSink();

  public static void report(String reportKey, String reportMsg, int retCode, String errMsg) {
    report(reportKey, reportMsg, retCode, errMsg, -1, -1, -1);
  }

  public static void report(String reportKey, String reportMsg, int retCode, String errMsg, int iCode, int iTokenOk, int extraCode) {
    report(reportKey, reportMsg, null, retCode, errMsg, iCode, iTokenOk, extraCode);
  }

  public static void report(String reportKey, String reportMsg, ELoginPlatform loginPlatform, int retCode, String errMsg, int iCode, int iTokenOk, int extraCode) {
    impl.send(reportKey, reportMsg, loginPlatform, retCode, errMsg, iCode, iTokenOk, extraCode);
  }

}
