/*
 * Turns one error report into a ReportTerminalExceptionReq and sends it asynchronously through
 * WupManager to reportTerminalException on the historyReport servant. The request carries device
 * identity from the account and user singletons plus the context's QUA. It holds a single item
 * with the code, the message, the extra counters, a timestamp and the Wi-Fi status. The server
 * result is only logged and is never returned to the caller.
 */
package com.tencent.ai.tvs.base.report.sink;

import SmartService.ReportTerminalExceptionReq;
import SmartService.ReportTerminalExceptionResp;
import SmartService.ReportTerminalItem;
import SmartService.TerminalDeviceInfo;
import SmartService.TerminalStatus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.base.wifi.WifiInfo2;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

import qrom.component.wup.QRomQuaFactory;

public class WupReportSink implements ReportSink {

  private final WupManager wupManager = WupManager.getInstance();

  @Override
  public void send(String reportKey, String reportMsg, @Nullable ELoginPlatform loginPlatform, int retCode, String errMsg, int iCode, int iTokenOk, int extraCode) {
    // This app context feeds both the QUA build and the Wi-Fi lookups below, so LoginProxy must
    // hold a context before any report is sent.
    Context context = LoginProxy.getInstance().getAppContext();
    ReportTerminalExceptionReq req = new ReportTerminalExceptionReq();
    TerminalDeviceInfo deviceInfo = new TerminalDeviceInfo();
    deviceInfo.appkey = AccountInfoManager.getInstance().getAppIdFor(loginPlatform);
    deviceInfo.openId = AccountInfoManager.getInstance().getOpenId();
    deviceInfo.nickName = UserInfoManager.getInstance().getNickname();
    // Appending "" turns a null QUA into the text "null" instead of a null field.
    deviceInfo.qua = QRomQuaFactory.buildQua(context) + "";
    req.deviceInfo = deviceInfo;
    ArrayList<ReportTerminalItem> datas = new ArrayList<>();
    ReportTerminalItem terminalItem = new ReportTerminalItem();
    terminalItem.code = retCode;
    terminalItem.msg = errMsg;
    terminalItem.extra = "CommOpExtraInfo=" +
        "icode[" + iCode + "]" +
        "iTokenOk[" + iTokenOk + "" + extraCode + "]";
    terminalItem.reportKey = "";
    // Wall-clock milliseconds taken when send runs, not when the error happened.
    terminalItem.time = System.currentTimeMillis();
    TerminalStatus terminalStatus = new TerminalStatus();
    terminalStatus.ssid = WifiInfo2.getSsid(context);
    terminalStatus.rssi = WifiInfo2.getRssi(context);
    // The caller's reportKey travels here joined to the message; for example, key "login" and
    // message "fail" give "login/fail".
    terminalStatus.url = "" + reportKey + "/" + reportMsg;
    terminalItem.status = terminalStatus;
    datas.add(terminalItem);
    req.datas = datas;
    // The call returns at once, and the result callbacks later run on the main thread through the
    // UIRunner that WupManager configures.
    wupManager
        .invoke("historyReport", "reportTerminalException", "request", req, "response", new ReportTerminalExceptionResp(), new WupManager.ResultCallback<ReportTerminalExceptionResp>() {
          @Override
          public void onSuccess(ReportTerminalExceptionResp result) {
            Logger2.verbose("WupReportApi", "onSuccess: retCode = " + result.retCode + ", errMsg = " + result.errMsg);
          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            Logger2.printInfo("WupReportApi", "onError: code = " + errorCode + ", message = " + errorMsg);
          }
    });
  }

}
