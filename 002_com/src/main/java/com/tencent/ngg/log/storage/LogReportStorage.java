/*
 * Routes statistics report items to FileStorageManager, choosing its fail or normal save method
 * from the isFail flag and stamping each call with the current time, and hands dye log writes to
 * the shared temporary thread pool so they run off the caller's thread.
 */
package com.tencent.ngg.log.storage;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;
import com.tencent.ngg.log.utils.TimeUtils;

import java.util.ArrayList;

public class LogReportStorage {

  private static final String logTag = "d";

  public static LogReportStorage instance = null;

  /**
   * Created lazily under the class lock, so concurrent first calls receive the same instance.
   */
  public static synchronized LogReportStorage getInstance() {

    if (null == instance) {
      instance = new LogReportStorage();
    }
    return instance;
  }

  /**
   * buildReportString method
   *
   * @param item stereport
   * @param isFail is fail
   * @return report string
   */
  public String buildReportString(final StatReportItem item, boolean isFail) {
    String report = null;
    if (item == null) {
      return null;
    }
    if (isFail) {
      report = FileStorageManager.getInstance().saveFailedItem(item.type, TimeUtils.getCurrentTime(), item);
    } else {
      report = FileStorageManager.getInstance().saveStLogItem(item.type, TimeUtils.getCurrentTime(), item);
    }
    return report;
  }

  /**
   * buildBatchReportString method
   *
   * @param tmpList stereport list
   * @param isFail is fail
   * @return report string
   */
  public String buildBatchReportString(final ArrayList<StatReportItem> tmpList, boolean isFail) {
    String report = null;
    if (tmpList == null || tmpList.size() == 0) {
      return null;
    }
    if (isFail) {
      // The batch methods pass the constant 1 as the type instead of reading each item's type, and
      // a null or empty list returns null without saving anything.
      report = FileStorageManager.getInstance().saveFailedList(1, TimeUtils.getCurrentTime(), tmpList);
    } else {
      report = FileStorageManager.getInstance().saveStLogList(1, TimeUtils.getCurrentTime(), tmpList);
    }
    return report;
  }

  /**
   * storeDyeLog method
   *
   * @param type type
   * @param path path
   * @param buildString build string
   */
  public void storeDyeLog(final int type, final String path, final String buildString) {
    if (null == path || 0 == path.length()) {
      LogHelper.logDebug(logTag, "storeDYLog -> param error");
      return;
    }

    // The write runs later on a pool thread, so this method returns before the file is written and
    // a failure inside storeDYLog does not reach the caller; buildString is not checked here.
    TemporaryThreadManager2.getInstance().execute(new Runnable() {

      @Override
      public void run() {

        FileStorageManager.getInstance().storeDYLog(type, path, buildString);
      }
    });

  }
}
