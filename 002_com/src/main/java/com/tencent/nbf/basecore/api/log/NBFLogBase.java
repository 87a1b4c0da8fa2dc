/*
 * Abstract contract behind NBFLog: two getters for a cache path and an upload tag, and level
 * methods that each take a tag, a message or Throwable, and a caller mark that may be empty.
 */
package com.tencent.nbf.basecore.api.log;

public abstract class NBFLogBase {
    public abstract String getFileCachePath();
    public abstract String getUplodLogTag();

    public abstract void d(String tag, String message, String mark);
    public abstract void i(String tag, String message, String mark);
    public abstract void v(String tag, String message, String mark);
    public abstract void w(String tag, String message, String mark);
    public abstract void e(String tag, String message, String mark);
    public abstract void e(String tag, Throwable throwable, String mark);
    public abstract void e(String tag, String message, Throwable throwable, String mark);
}
