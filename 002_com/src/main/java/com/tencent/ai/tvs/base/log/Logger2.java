/*
 * Wraps QRomLog and also forwards info and debug messages to one static LogListener when it is
 * set. The print and verbose methods write only to QRomLog. ErrorBuilder gathers error fields
 * fluently, and report formats them into one line sent through info or debug according to its
 * mode.
 */
package com.tencent.ai.tvs.base.log;

import android.util.Log;

import qrom.component.log.QRomLog;

public final class Logger2 {

  /**
   * When null, messages go only to QRomLog.
   */
  private static LogListener listener;

  public static void info(String tag, String message) {
    printInfo(tag, message);

    if (listener != null) {
      listener.onInfo(tag, message);
    }
  }

  public static void debug(String tag, String message) {
    printDebug(tag, message);

    if (listener != null) {
      listener.onDebug(tag, message);
    }
  }

  public static ErrorBuilder newError() {
    return newError("");
  }

  public static ErrorBuilder newError(String tag) {
    // The constructor is private and is called only here, so every builder has INFO mode and
    // report goes through info, reaching the listener.
    return new ErrorBuilder(Log.INFO, tag);
  }

  public static void verbose(String tag, String message) {
    QRomLog.v(tag, message);
  }

  public static void printInfo(String tag, String message) {
    QRomLog.i(tag, message);
  }

  public static void printDebug(String tag, String message) {
    QRomLog.d(tag, message);
  }

  public static class ErrorBuilder {

    private final int mode;
    private final String tag;
    private String description = "Common error";
    /**
     * The -1 and empty defaults mean a field was not set, and report prints them as they are.
     */
    private int errCode = -1;
    private String errMsg = "";
    private int iCode = -1;
    private int iTokenOk = -1;
    private int extraCode = -1;

    private ErrorBuilder(int mode, String tag) {
      this.mode = mode;
      this.tag = tag;
    }

    public ErrorBuilder setTransportError() {
      this.description = "Transport error";
      return this;
    }

    public ErrorBuilder setBusinessError() {
      this.description = "Business error";
      return this;
    }

    public ErrorBuilder setErrCode(int errCode, String errMsg) {
      this.errCode = errCode;
      this.errMsg = errMsg;
      return this;
    }

    public ErrorBuilder setICode(int iCode) {
      this.iCode = iCode;
      return this;
    }

    public ErrorBuilder setITokenOk(int iTokenOk) {
      this.iTokenOk = iTokenOk;
      return this;
    }

    public void report() {
      String message = description + ": ErrCode = " + errCode + ", ErrMsg = " + errMsg +
          ", iCode = " + iCode + ", iTokenOk = " + iTokenOk + "" + extraCode;
      // A mode other than INFO or DEBUG would build the message and log nothing.
      switch (mode) {
        case Log.INFO:
          info(tag, message);
          break;
        case Log.DEBUG:
          debug(tag, message);
          break;
      }
    }
  }

}
