/*
 * Reads two device figures in bytes: free space on external storage through StatFs, and a memory
 * sum from /proc/meminfo, reported as -1 and 0 respectively when the reading fails.
 */
package com.tencent.ngg.log.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 获取系统硬件配置信息的工具类
 */
public class SystemInfoUtils {

  /**
   * 获取sdcard的可用空间(Byte)
   *
   * @return (Byte) -1 表示无sdcard
   */
  public static long getAvailableSdcardSize() {
    File file = null;
    boolean exists;
    try {
      file = Environment.getExternalStorageDirectory();

      exists = file.exists();
    } catch (Throwable e) {
      e.printStackTrace();
      return -1;
    }
    // 获取不到外部存储空间
    if (!exists) {
      return -1;
    }

    long block;
    int number;
    try {
      StatFs statFs = new StatFs(file.getPath());
      block = statFs.getBlockSize();
      number = statFs.getAvailableBlocks();
    } catch (Throwable e) {
      return -1; // 返回-1，表示无外部存储空间
    }
    // block is a long, so the product is computed in 64 bits: 4096-byte blocks times 1,000,000
    // free blocks gives 4,096,000,000 without int overflow.
    return block * number;
  }

  /**
   * 读取 /proc/meminfo 第二至第四行的数值之和(Byte)
   *
   * @return (Byte)
   */
  public static long getTotalMemorySize() {
    long totalMem = 0;
    long unknownMem = 0;

    // 从文件中读取
    FileReader fr = null;
    BufferedReader localBufferedReader = null;
    try {
      fr = new FileReader("/proc/meminfo");

      // /proc/meminfo 形如:
      // MemTotal: 1045376 kB
      // MemFree: 709388 kB
      // Buffers: 21724 kB
      // Cached: 109896 kB
      // 跳过第一行，累加第二、三、四行的值
      localBufferedReader = new BufferedReader(fr, 8 * 1024);
      localBufferedReader.readLine();
      String secondLine = localBufferedReader.readLine();
      String thirdLine = localBufferedReader.readLine();
      String fourthLine = localBufferedReader.readLine();

      // With the sample above this returns (709388 + 21724 + 109896) kB × 1024 = 861,192,192
      // bytes; a missing line reads as null and adds 0.
      totalMem = parseMemInfoValue(secondLine);
      unknownMem = parseMemInfoValue(thirdLine);
      unknownMem += parseMemInfoValue(fourthLine);

    } catch (Exception localException) {
      localException.printStackTrace();
      return 0L;
    } catch (OutOfMemoryError e) {
      System.gc();
      return 0L;
    } finally {
      CloseUtils.close(fr);
      CloseUtils.close(localBufferedReader);
    }
    return totalMem + unknownMem;
  }

  /**
   * 从一行文本中提取以kB为单位的数，并转为以B为单位的long型数
   *
   * @param line 一行文本
   * @return 以B为单位的long型数
   */
  public static long parseMemInfoValue(String line) {
    long founded = 0;
    if (line == null) {
      return founded;
    }

    int start = line.indexOf(':');
    int end = line.indexOf('k');

    // Takes the text between the first ':' and the first 'k', so 'MemFree: 709388 kB' gives 709388
    // and then 726,413,312 bytes; a line without 'k' makes substring throw here, outside the try,
    // and getTotalMemorySize then returns 0.
    String sValue = line.substring(start + 1, end).trim();

    try {
      founded = Long.parseLong(sValue);
    } catch (Exception e) {
      return 0L;
    }

    founded *= 1024;

    return founded;
  }

}
