/*
 * Contract for delivering one error report; loginPlatform may be null, which is what ReportFacade
 * passes from its shorter overloads.
 */
package com.tencent.ai.tvs.base.report.sink;

import android.support.annotation.Nullable;

import com.tencent.ai.tvs.env.ELoginPlatform;

public interface ReportSink {

  void send(String reportKey, String reportMsg, @Nullable ELoginPlatform loginPlatform, int retCode, String errMsg, int iCode, int iTokenOk, int extraCode);

}
