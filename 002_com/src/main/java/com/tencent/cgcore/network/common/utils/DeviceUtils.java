/*
 * Collects device facts for a networking layer through static helpers: screen size and density,
 * storage sizes, network type, phone and network identifiers, root and runtime hints, and ROM and
 * manufacturer detection from system properties and Build fields. init(Context) must run first,
 * because it fills the static screen fields and the quality and multi-touch flags that other
 * callers read. Identifier getters cache their result in static volatile fields and use the
 * process-wide context from AppContext, which must already be set. The set…SdCard methods persist
 * identifiers as dot-files under FileUtil's common root directory on a ThreadPool worker, and the
 * get…SdCard methods read them back. getRomVersion runs the manufacturer checks in a fixed order
 * to choose which property holds the version.
 */
package com.tencent.cgcore.network.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.cgcore.network.common.kapalaiadapter.MobileIssueSettings;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils
{
  /**
   * Used as the log tag by every method here, not only by the MAC address code.
   */
  public static final String TAG = "getMacAddress";
  static String selfVersionName = "";
  static int selfVersionCode = 0;
  /**
   * Set by init from DisplayMetrics.density; it stays 0 until init has run.
   */
  public static float currentDensity;
  /**
   * Filled by init as the longer side in portrait terms, so it does not change when the app starts
   * rotated.
   */
  public static int currentDeviceHeight;
  public static int currentDeviceWidth;
  /**
   * Cache for getImei: null means not yet resolved, and "" means it was resolved but nothing
   * usable was found. Volatile so a value written on one thread is seen by others.
   */
  private static volatile String sIMEI;
  /**
   * Two-slot cache filled by getImeiFromNative: slot 0 for the first card and slot 1 for the
   * second, never holding null entries.
   */
  private static volatile String[] sIMEINative;
  private static volatile String sIMSI;
  private static volatile String[] sIMSINative;
  public static boolean IS_SURPORT_MUTITOUCH_GESTURER = true;
  /**
   * The three TYPE_ constants are the non-negative results of getNetWorkType; -1 means no usable
   * network.
   */
  public static final int TYPE_3G = 1;
  public static final int TYPE_GPRS = 2;
  public static final int TYPE_WIFI = 0;
  public static String linuxKernelVersion;
  public static String model;
  /**
   * Cache for getMacAddress; it is set only once a non-empty address has been found, so failed
   * lookups are tried again.
   */
  public static String macAddress = null;
  /**
   * Starts true and init can only clear it, so a later call to init never sets it back to true.
   */
  public static boolean IS_HIGH_QUALITY_DEVICE = true;

  public static String mAndroidIdInPhone;

  public static String mAndroidIdInSdCard;

  /**
   * Reads the screen size so that width is always the portrait (shorter) side, then derives the
   * quality and multi-touch flags from size, density and SDK level.
   */
  public static void init(Context paramContext)
  {
    int orientation = paramContext.getResources().getConfiguration().orientation;
    if(orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      currentDeviceWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
      currentDeviceHeight = paramContext.getResources().getDisplayMetrics().heightPixels;
    }
    else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      // In landscape the display reports the long side as width, so the two values are swapped to
      // keep portrait orientation. For example, 1920x1080 in landscape stores width 1080 and
      // height 1920.
      currentDeviceWidth = paramContext.getResources().getDisplayMetrics().heightPixels;
      currentDeviceHeight = paramContext.getResources().getDisplayMetrics().widthPixels;
    }
    else
    {
      // For an undefined or square orientation, min and max produce the same portrait layout
      // without trusting either axis.
      int widthPixels = paramContext.getResources().getDisplayMetrics().widthPixels;
      int heightPixels = paramContext.getResources().getDisplayMetrics().heightPixels;
      currentDeviceWidth = Math.min(widthPixels, heightPixels);
      currentDeviceHeight = Math.max(widthPixels, heightPixels);
    }
    currentDensity = paramContext.getResources().getDisplayMetrics().density;
    // A device counts as low quality if its longer side is under 800 px or its density is at most
    // 1.0. For example, 480x800 at density 1.5 stays high quality, while 480x800 at density 1.0
    // does not.
    if(((currentDeviceWidth > currentDeviceHeight) ? currentDeviceWidth : currentDeviceHeight) < 800 ||
        currentDensity <= 1.0F)
      IS_HIGH_QUALITY_DEVICE = false;
    // Multi-touch gestures are turned off below SDK level 7 or when CommonUtil reports no
    // multi-touch support.
    if((CommonUtil.getAndroidSDKVersion() < 7) || (!CommonUtil.isSupportMultiTouch()))
      IS_SURPORT_MUTITOUCH_GESTURER = false;
  }

  /**
   * Returns the user's font scale from the current configuration, for example 1.0 for default and
   * 1.15 for large.
   */
  public static float getFontSize()
  {
    Configuration localConfiguration = AppContext.getContext().getResources().getConfiguration();
    Logger2.logDebugTagged(TAG, "getFontSize(), Font size is " + localConfiguration.fontScale);
    return localConfiguration.fontScale;
  }

  /**
   * Probes a fixed list of binary directories for an "su" file. It returns the index (0 to 4) of
   * the first directory where one exists, or -1 if none is found or the probe throws.
   */
  public static int checkRootPathSU()
  {
    String[] arrayOfString = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/vendor/bin/", "/sbin/" };
    try
    {
      for(int i = 0; i < arrayOfString.length; i++)
      {
        File localFile = new File(arrayOfString[i] + "su");
        if(localFile == null || !localFile.exists())
          continue;
        Logger2.logInfoTagged(TAG, " checkRootPathSU find su in : " + arrayOfString[i]);
        return i;
      }
    }
    catch(Exception localException)
    {
      Logger2.logThrowableTagged(TAG, "", localException);
    }
    return -1;
  }



  /**
   * 获取当前运行模式：1 为 Dalvik，2 为 ART，0 为未知
   */
  public static int getCurrentRuntimeType()
  {
    try
    {
      Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
      if(method == null)
        return 0;
      // The property is read through reflection with "Dalvik" as the default. An unset property
      // therefore returns that default, which matches none of the library names and gives 0.
      String vmLib = (String)method.invoke(systemPropertiesClass, "persist.sys.dalvik.vm.lib", "Dalvik");
      if("libdvm.so".equals(vmLib))
        return 1;
      if("libart.so".equals(vmLib))
        return 2;
      if("libartd.so".equals(vmLib))
        return 2;
      return 0;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return 0;
    }
  }
  /**
   * Reports -1 when there is no ConnectivityManager or no available active network. Otherwise a
   * Wi-Fi network gives TYPE_WIFI and every other network type falls through to the telephony
   * network type.
   */
  public static int getNetWorkType(Context context)
  {
    ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService("connectivity");
    if(connectivitymanager == null)
      return -1;
    NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
    if(networkinfo == null || !networkinfo.isAvailable())
      return -1;
    if(networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
      return TYPE_WIFI;
    // Any non-Wi-Fi active network, not only a cellular one, is classified by the telephony
    // manager's current radio type.
    int networkType = ((TelephonyManager)context.getSystemService("phone")).getNetworkType();
    switch(networkType)
    {
    default:
      return TYPE_3G;
    // GPRS, EDGE and CDMA have no body, so they leave the switch and reach the TYPE_GPRS return.
    // Every other radio type, including unknown, returns TYPE_3G.
    case TelephonyManager.NETWORK_TYPE_GPRS:
    case TelephonyManager.NETWORK_TYPE_EDGE:
    case TelephonyManager.NETWORK_TYPE_CDMA:
    }
    return TYPE_GPRS;
  }
  /**
   * Converts Runtime.maxMemory from bytes to whole megabytes with integer division. For example,
   * 268435456 bytes gives 256.
   */
  public static int getMaxHeapSize()
  {
    return (int)(Runtime.getRuntime().maxMemory() / 1024L / 1024L);
  }

  public static float getHeapModulus()
  {
    // Scales the heap limit by a fixed divisor of 48. A 256 MB heap gives about 5.33, and a 48 MB
    // heap gives exactly 1.0.
    return DeviceUtils.getMaxHeapSize() / 48.0F;
  }

  public static long getAvailableInternalMemorySize()
  {
    File localFile = Environment.getDataDirectory();
    if(!localFile.exists())
      return -1L;
    StatFs localStatFs = new StatFs(localFile.getPath());
    long blockSize = localStatFs.getBlockSize();
    // blockSize is held as a long, so the product is computed in 64 bits. For example, 4096 *
    // 1,000,000 available blocks gives 4,096,000,000 bytes without int overflow.
    return blockSize * localStatFs.getAvailableBlocks();
  }

  public static long getTotalInternalMemorySize()
  {
    File dataDirectory = Environment.getDataDirectory();
    if (!dataDirectory.exists()) {
      return -1L;
    }
    StatFs statFs = new StatFs(dataDirectory.getPath());
    long blockSize = statFs.getBlockSize();
    // Total capacity of the data partition in bytes (block count times block size), or -1 if the
    // directory does not exist.
    return statFs.getBlockCount() * blockSize;
  }

  /**
   * Free bytes on primary external storage. It returns -1 when the directory is missing or when
   * either the lookup or StatFs throws, so callers must treat -1 as unknown rather than as full.
   */
  public static long getAvailableExternalMemorySize()
  {
    File localFile = null;
    try
    {
      localFile = Environment.getExternalStorageDirectory();
      if(!localFile.exists())
        return -1L;
    }
    catch(Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      return -1L;
    }
    try
    {
      StatFs localStatFs = new StatFs(localFile.getPath());
      long blockSize = localStatFs.getBlockSize();
      long availableBlocks = localStatFs.getAvailableBlocks();
      return blockSize * availableBlocks;
    }
    catch(Throwable localThrowable1)
    {
      return -1L;
    }
  }

  /**
   * Same as the available-size method but multiplies by the total block count. Every failure path
   * returns -1.
   */
  public static long getTotalExternalMemorySize()
  {
    File localFile = null;
    try
    {
      localFile = Environment.getExternalStorageDirectory();
      if(!localFile.exists())
        return -1L;
    }
    catch(Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      return -1L;
    }
    StatFs localStatFs;
    try
    {
      localStatFs = new StatFs(localFile.getPath());
      long blockSize = localStatFs.getBlockSize();
      long blockCount = localStatFs.getBlockCount();
      return blockSize * blockCount;
    }
    catch(Exception localException)
    {
      return -1L;
    }
    catch(Throwable localThrowable1)
    {
      localThrowable1.printStackTrace();
      return -1L;
    }

  }

  /**
   * Returns the cached value once set. Without READ_PHONE_STATE it returns "" without caching, so
   * a permission granted later takes effect on the next call.
   */
  public static String getImei() {
    if (sIMEI != null) {
      return sIMEI;
    }
    int permission = PackageManager.PERMISSION_DENIED;
    try {
      // A failing permission check is treated as denied, because the variable keeps its
      // PERMISSION_DENIED start value.
      permission = AppContext.getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
    } catch (Exception e) {
    }

    if (permission != PackageManager.PERMISSION_GRANTED) {
      return "";
    }

    try {
      TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
      // A null or empty device id is stored as "", and so is any Throwable from the telephony
      // call. After the first attempt with permission, the method therefore never queries the
      // system again.
      sIMEI = manager.getDeviceId();
      if (TextUtils.isEmpty(sIMEI)) {
        sIMEI = "";
      }
      return sIMEI;
    } catch (Throwable e) {
      sIMEI = "";
    }

    return sIMEI;
  }

  /**
   * Same caching and permission rules as getImei, but for the subscriber id. Here the permission
   * check itself is not wrapped in a try block.
   */
  public static String getImsi() {
    if (sIMSI != null) {
      return sIMSI;
    }

    if (AppContext.getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
      return "";
    }

    try {
      TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
      sIMSI = manager.getSubscriberId();
      if (TextUtils.isEmpty(sIMSI)) {
        sIMSI = "";
      }
      return sIMSI;
    } catch (Exception e) {
      sIMSI = "";
    }

    return sIMSI;
  }

  /**
   * 判断imei或imsi是否可用。
   */
  public static boolean isAvailableImeiImsi(String imei[], int idx) {
    boolean isAvailable = false;
    try {
      if (imei[idx] != null && !TextUtils.isEmpty(imei[idx])) {
        isAvailable = true;
      }
    } catch (Exception e) {
      isAvailable = false;
    }
    return isAvailable;
  }

  /**
   * Tries the Wi-Fi connection info first and then RomInfoUtils.getHardwareAddress. The first
   * non-empty result is cached in macAddress; if none is found it returns "" without caching.
   */
  public static String getMacAddress() {
    if (macAddress != null) {
      return macAddress;
    }
    try {
      WifiManager wifi = ((WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE));
      WifiInfo info = wifi.getConnectionInfo();

      String macResult = "";

      if (info != null) {
        macResult = info.getMacAddress();
      }

      // The constant placeholder address is treated like an empty result, so the hardware-address
      // fallback is tried instead.
      if (!TextUtils.isEmpty(macResult) && !DEFAULT_MAC_ADDRESS.equals(macResult)) {
        macAddress = macResult;
        return macAddress;
      }

      macResult = RomInfoUtils.getHardwareAddress(); // 可能获取不到,
      if (macResult.length() > 0) {
        macAddress = macResult;
        return macAddress;
      }



      return "";
    } catch (Throwable t) {
      // Any exception from the system service or the fallback ends here, and "" is returned.
      t.printStackTrace();
    }

    return "";
  }

  /**
   * Address that counts as "no address" in getMacAddress.
   */
  public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
  public static final String MAC_ADDRESS_SAVED = "mac_address_saved";





  /**
   * Queries Settings.Secure.ANDROID_ID while the cached value is empty, so a null or empty result
   * is looked up again on the next call.
   */
  public static String getAndroidIdInPhone() {
    if (TextUtils.isEmpty(mAndroidIdInPhone)) {
      mAndroidIdInPhone = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    return mAndroidIdInPhone;
  }

  public static String getAndroidIdInSdCard() {
    if (TextUtils.isEmpty(mAndroidIdInSdCard)) {
      try {
        // Reads the ".aid" file under FileUtil's common root directory. A read failure is printed
        // and leaves the cache empty.
        mAndroidIdInSdCard = FileUtil.read(FileUtil.getCommonRootDir() + "/" + ".aid");
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    // Never returns null: a missing or empty value becomes "".
    return TextUtils.isEmpty(mAndroidIdInSdCard) ? "" : mAndroidIdInSdCard;
  }

  /**
   * Writes aid to the ".aid" file only when aid is non-empty and the caller's current stored value
   * (aidInSdCard) is empty, so an existing file is not overwritten. The write runs later on a
   * ThreadPool worker, so a read made right after this call may not see it yet.
   */
  public static void setAndroidIdInSdCard(final String aid, String aidInSdCard) {
    if (!TextUtils.isEmpty(aid) && TextUtils.isEmpty(aidInSdCard)) {
      ThreadPool.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          FileUtil.write(FileUtil.getCommonRootDir() + "/" + ".aid", aid);
        }
      });
    }
  }

  /**
   * Reads the ".cid" file on every call with no caching. Any Throwable yields "".
   */
  public static String getAndroidCidInSdCard() {
    try {
      return FileUtil.read(FileUtil.getCommonRootDir() + "/" + ".cid");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return "";
  }

  /**
   * Same write-once, asynchronous pattern as setAndroidIdInSdCard, using the ".cid" file.
   */
  public static void setAndroidCidInSdCard(final String cid, String cidInSdCard) {
    if (!TextUtils.isEmpty(cid) && TextUtils.isEmpty(cidInSdCard)) {
      ThreadPool.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          FileUtil.write(FileUtil.getCommonRootDir() + "/" + ".cid", cid);
        }
      });
    }
  }

  /**
   * Reads ".imei" under the common root directory on every call, returning "" on any failure.
   */
  public static String getAndroidImeiSdCard() {
    try {
      return FileUtil.read(FileUtil.getCommonRootDir() + "/" + ".imei");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return "";
  }

  /**
   * Persists imei to ".imei" on a worker thread, only when it is non-empty and the stored value is
   * empty.
   */
  public static void setAndroidImeiSdCard(final String imei, String imeiInSdCard) {
    if (!TextUtils.isEmpty(imei) && TextUtils.isEmpty(imeiInSdCard)) {
      ThreadPool.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          FileUtil.write(FileUtil.getCommonRootDir() + "/" + ".imei", imei);
        }
      });
    }
  }

  /**
   * Reads ".mac" under the common root directory on every call, returning "" on any failure.
   */
  public static String getAndroidMacSdCard() {
    try {
      return FileUtil.read(FileUtil.getCommonRootDir() + "/" + ".mac");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return "";
  }

  /**
   * Persists mac to ".mac" on a worker thread, only when it is non-empty and the stored value is
   * empty.
   */
  public static void setAndroidMacSdCard(final String mac, String macInSdCard) {
    if (!TextUtils.isEmpty(mac) && TextUtils.isEmpty(macInSdCard)) {
      ThreadPool.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          FileUtil.write(FileUtil.getCommonRootDir() + "/" + ".mac", mac);
        }
      });
    }
  }

  /**
   * Reads ".imsi" under the common root directory on every call, returning "" on any failure.
   */
  public static String getAndroidImsiSdCard() {
    try {
      return FileUtil.read(FileUtil.getCommonRootDir() + "/" + ".imsi");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return "";
  }

  /**
   * Persists imsi to ".imsi" on a worker thread, only when it is non-empty and the stored value is
   * empty.
   */
  public static void setAndroidImsiSdCard(final String imsi, String imsiInSdCard) {
    if (!TextUtils.isEmpty(imsi) && TextUtils.isEmpty(imsiInSdCard)) {
      ThreadPool.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          FileUtil.write(FileUtil.getCommonRootDir() + "/" + ".imsi", imsi);
        }
      });
    }
  }

  /**
   * Checks mmcblk0, mmcblk1 and mmcblk2 in that order for a device type of "sd". It then reads the
   * first line of that device's "cid" file and returns it.
   */
  public static String getAndroidSdCardCid() {
    try {
      String cid = null;
      boolean isSDCARD;
      FileReader reader = null;
      try {
        reader = new FileReader("/sys/block/mmcblk0/device/type");
        BufferedReader buffReader = new BufferedReader(reader);
        // A missing file, or an empty file whose readLine returns null, throws here. The catch
        // only prints the message, and the next block is still checked.
        String dataHead = buffReader.readLine().toLowerCase();
        isSDCARD = (dataHead.contentEquals("sd"));
        if (isSDCARD) {
          cid = "/sys/block/mmcblk0/device/";
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
      } finally {
        closeReaderQuietly(reader);
      }
      try {
        reader = new FileReader("/sys/block/mmcblk1/device/type");
        BufferedReader buffReader = new BufferedReader(reader);
        String dataHead = buffReader.readLine().toLowerCase();
        isSDCARD = (dataHead.contentEquals("sd"));
        if (isSDCARD) {
          // Each later match overwrites cid, so when several blocks report "sd" the
          // highest-numbered one wins.
          cid = "/sys/block/mmcblk1/device/";
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
      } finally {
        closeReaderQuietly(reader);
      }
      try {
        reader = new FileReader("/sys/block/mmcblk2/device/type");
        BufferedReader buffReader = new BufferedReader(reader);
        String dataHead = buffReader.readLine().toLowerCase();
        isSDCARD = (dataHead.contentEquals("sd"));
        if (isSDCARD) {
          cid = "/sys/block/mmcblk2/device/";
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
      } finally {
        closeReaderQuietly(reader);
      }

      // If no block matched, cid is still null and this builds the path "nullcid". That read
      // fails, and the method returns null rather than "".
      String cidPath = cid + "cid";

      try {
        reader = new FileReader(cidPath);
        BufferedReader buffReader = new BufferedReader(reader);
        // Only the first line of the cid file is kept, and it replaces the directory path held in
        // cid.
        cid = buffReader.readLine();
        Logger2.logVerboseTagged("getMacAddress", "cid: " + cid);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      } finally {
        closeReaderQuietly(reader);
      }

      return cid;
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return "";
  }

  /**
   * Closes the reader if there is one and swallows any close error, so it can be called from
   * finally blocks after a failed open.
   */
  private static void closeReaderQuietly(FileReader r) {
    if (r != null) {
      try {
        r.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Three-state result type for root detection.
   */
  public static enum ROOT_STATUS { // 是否已经有root权限
    UNKNOWN, /* 未知（没有甚至对root权限进行检测） */
    ROOTED, /* 已经有root权限了... */
    UNROOTED; /* 没有root权限,或者手机没有root */
  }

  /**
   * Always returns UNKNOWN; no detection runs here.
   */
  public static ROOT_STATUS getRootStatus() {
    return ROOT_STATUS.UNKNOWN;

  }

  /**
   * Starts the command without a shell. It returns only the first line of the process's standard
   * output, or "" if starting or reading throws.
   */
  public static String execCmd(String[] cmds) // 执行system命令
  {
    Process process = null;
    DataOutputStream os = null;
    DataInputStream is = null;
    String result = "";
    try {
      ProcessBuilder processBuilder = new ProcessBuilder(cmds);
      // stderr is kept separate and never read, so error text is not part of the result.
      processBuilder.redirectErrorStream(false);
      process = processBuilder.start();

      os = new DataOutputStream(process.getOutputStream());
      is = new DataInputStream(process.getInputStream());

      if (is != null && os != null) {
        // The first output line is read before "exit" is written to stdin, so a command that waits
        // for input before printing blocks here.
        result = is.readLine();
      }

      os.writeBytes("exit\n");
      os.flush();

      process.waitFor();
    } catch (Exception e) {

    } finally {
      // Streams are closed and the process destroyed in finally, so resources are released even
      // when start, read or waitFor throws.
      if (os != null) {
        try {
          os.close();
        } catch (Throwable t) {
        }
      }

      if (is != null) {
        try {
          is.close();
        } catch (Throwable t) {
        }
      }

      if (process != null) {
        process.destroy();
      }
    }
    return result;
  }

  /**
   * Parses a /proc/meminfo-style line into bytes. For example, "MemTotal:  3809032 kB" takes the
   * text between ':' and the first 'k' after it, trims it to 3809032, and returns 3900448768. A
   * null line or a non-numeric middle gives 0.
   */
  public static long handleMemoryInfo(String line) {
    if (line == null) {
      return 0;
    }
    int beginIndex = line.indexOf(':');
    int endIndex = line.indexOf('k', beginIndex);
    line = line.substring(beginIndex + 1, endIndex).trim();
    long result = 0;
    try {
      result = Long.parseLong(line) * 1024;
    } catch (Exception e) {
      result = 0;
    }
    return result;
  }

  /**
   * Returns {total bytes, available bytes} for external storage, or {0, 0} when it is not mounted.
   */
  public static long[] getSDCardMemory() {
    long[] sdCardInfo = new long[2];
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      File sdcardDir = Environment.getExternalStorageDirectory();
      StatFs sf = new StatFs(sdcardDir.getPath());
      long bSize = sf.getBlockSize();
      long bCount = sf.getBlockCount();
      long availBlocks = sf.getAvailableBlocks();

      sdCardInfo[0] = bSize * bCount;// 总大小
      sdCardInfo[1] = bSize * availBlocks;// 可用大小
    }
    return sdCardInfo;
  }

  /**
   * Caches Build.MODEL once it is non-empty.
   */
  public static String getModel() {
    if (TextUtils.isEmpty(model)) {
      model = Build.MODEL;
    }
    return model;
  }

  public static boolean isHightQuality() {
    return IS_HIGH_QUALITY_DEVICE;
  }

  /**
   * Returns false when the PowerManager service is unavailable.
   */
  public static boolean isScreenOn() {
    PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      return pm.isScreenOn();
    }
    return false;
  }

  /**
   * Returns null, not an empty list, when GET_TASKS is not granted. Callers must check for null.
   */
  public static List<ActivityManager.RecentTaskInfo> getRecentTaskInfos(int maxNum) {
    int getTasksPermission = AppContext.getContext().checkCallingOrSelfPermission("android.permission.GET_TASKS");
    if (getTasksPermission == PackageManager.PERMISSION_GRANTED) {
      return ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(maxNum, ActivityManager.RECENT_WITH_EXCLUDED);
    } else {
      return null;
    }
  }

  /**
   * Uses the last-modified time of /system/usr, or of /system/app if the first is missing, in
   * milliseconds since the epoch. It returns 0 when neither exists.
   */
  public static long getSystemCreateTime() {
    File systemDir = new File("/system/usr");
    if (systemDir != null && systemDir.exists()) {
      return systemDir.lastModified();
    } else {
      systemDir = new File("/system/app");
      if (systemDir != null && systemDir.exists()) {
        return systemDir.lastModified();
      }
    }
    return 0;
  }

  /**
   * True when the ROM version property is non-empty, or when Build.MANUFACTURER, with whitespace
   * removed and lowercased, contains the vendor string.
   */
  public static boolean isMiRom() {
    if (!TextUtils.isEmpty(SystemProperties.get("ro.miui.ui.version.name", null))) {
      return true;
    } else {
      if (Build.MANUFACTURER != null) {
        return replaceBlank(Build.MANUFACTURER).toLowerCase().contains("xiaomi");
      }
    }
    return false;
  }

  /**
   * 获取miui的版本信息
   */
  public static String getMiuiVersion() {
    String version = SystemProperties.get("ro.miui.ui.version.name", null);
    if (version != null) {
      try {
        // Drops the first character of the version name. For example, "V12" becomes "12". It
        // returns null when the property is unset.
        version = version.substring(1);
      } catch (Exception e) {
      }
    }

    return version;
  }

  public static boolean isSumsung() {
    // Looks at ro.product.manufacturer only; samsung() below also checks ro.product.brand.
    return replaceBlank(SystemProperties.get("ro.product.manufacturer", "").toLowerCase()).contains("samsung");
  }

  public static String getSamsungRomVersion() {
    return SystemProperties.get("ro.build.display.id");
  }

  public static boolean isVivo() {
    // Matches the vendor string anywhere in "manufacturer-model", lowercased with blanks removed.
    return replaceBlank((Build.MANUFACTURER + "-" + Build.MODEL).toLowerCase()).contains("vivo");
  }

  public static String getVivoRomVersion() {
    return SystemProperties.get("ro.vivo.android.os.version", "");
  }

  public static String getVivoProductVersion() {
    return SystemProperties.get("ro.vivo.product.version", "");
  }

  public static boolean isMIUIV6() {
    if (isMiRom()) {
      String romVersion = SystemProperties.get("ro.miui.ui.version.name", null);
      if (!TextUtils.isEmpty(romVersion)) {
        // Substring match on the lowercased name, so "V6" matches, and so would any name
        // containing "v6".
        return replaceBlank(romVersion.toLowerCase()).contains("v6");
      }
    }
    return false;
  }

  public static boolean isMIUIV5() {
    if (isMiRom()) {
      String romVersion = SystemProperties.get("ro.miui.ui.version.name", null);
      if (!TextUtils.isEmpty(romVersion)) {
        return replaceBlank(romVersion.toLowerCase()).contains("v5");
      }
    }
    return false;
  }

  public static boolean isMIUIDev() {
    if (isMiRom()) {
      // Requires both ro.debuggable equal to 1 and /system/xbin/su present on a ROM that passes
      // isMiRom.
      int debuggable = SystemProperties.getInt("ro.debuggable", 0);
      File file = new File("/system/xbin/su");
      if (debuggable == 1 && file.exists()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isMiUIAbove8() {
    if (isMiRom()) {
      String versionName = SystemProperties.get("ro.miui.ui.version.name", null);
      String versionCode = SystemProperties.get("ro.miui.ui.version.code", null);
      if (!TextUtils.isEmpty(versionName)) {
        // Drops the leading character and parses the rest as an integer. For example, "V10" gives
        // 10, so the result is true. A non-numeric rest such as "12.5" leaves 0 and gives false.
        String mainVersion = versionName.substring(1);
        int versionNameNum = 0;
        try {
          versionNameNum = Integer.valueOf(mainVersion);
        } catch (Exception e) {
        }
        Logger2.logDebugTagged(TAG, "isMiUIAbove8-- " + "versionName = " + versionName + ",versionCode = " + versionCode + ", mainVersionNum = " + versionNameNum);

        return versionNameNum >= 8;
      }
    }
    return false;
  }

  public static boolean isMiUIAbove6() {
    if (isMiRom()) {
      String versionName = SystemProperties.get("ro.miui.ui.version.name", null);
      String versionCode = SystemProperties.get("ro.miui.ui.version.code", null);
      if (!TextUtils.isEmpty(versionName)) {
        // Same parsing as isMiUIAbove8 with a threshold of 6. For example, "V6" gives 6, which is
        // true, and "V5" gives false.
        String mainVersion = versionName.substring(1);
        int versionNameNum = 0;
        try {
          versionNameNum = Integer.valueOf(mainVersion);
        } catch (Exception e) {
        }
        Logger2.logDebugTagged(TAG, "isMiUIAbove6-- " + "versionName = " + versionName + ",versionCode = " + versionCode + ", mainVersionNum = " + versionNameNum);

        return versionNameNum >= 6;
      }
    }

    return false;
  }

  public static boolean isHuawei() {
    // Checks the manufacturer property first and then the build fingerprint, both lowercased with
    // whitespace removed.
    String manu = SystemProperties.get("ro.product.manufacturer", "").toLowerCase();
    if (replaceBlank(manu).contains("huawei")) {
      return true;
    }
    manu = SystemProperties.get("ro.build.fingerprint", "").toLowerCase();
    if (replaceBlank(manu).contains("huawei")) {
      return true;
    }
    return false;
  }

  public static String getEmuiVersion() {
    try {
      String emuiVersion = SystemProperties.get("ro.build.version.emui", null);
      if (emuiVersion != null) {
        // Keeps the text after the first underscore, so "X_5.0" gives "5.0". Without an
        // underscore, indexOf is -1 and the whole value is returned.
        int underscoreIndex = emuiVersion.indexOf("_");
        return emuiVersion.substring(underscoreIndex + 1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // When the property is unset, the version is guessed from the SDK level: "5.0" from Android N
    // upward, otherwise "4.0".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return "5.0";
    } else {
      return "4.0";
    }
  }

  public static String replaceBlank(String str) {
    String dest = "";
    if (str != null) {
      // The pattern also matches empty runs, but replacing those with "" has no effect, so the net
      // result is that all whitespace is removed. For example, "a b\tc\n" becomes "abc". A null
      // input gives "".
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(str);
      dest = m.replaceAll("");
    }
    return dest;
  }

  /**
   * Checks the manufacturer property and then Build.FINGERPRINT. Any exception, such as a null
   * fingerprint, returns false.
   */
  public static boolean isMeizu() {
    try {
      String manufacturer = SystemProperties.get("ro.product.manufacturer", "");
      if (manufacturer.toLowerCase().contains("meizu")) {
        return true;
      } else {
        String fringerprint = Build.FINGERPRINT;
        if (fringerprint.toLowerCase().contains("meizu")) {
          return true;
        }
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  public static String getFlymeVersion() {
    String result = SystemProperties.get("ro.build.display.id", null);
    if (result != null) {
      try {
        // Strips a fixed six-character prefix from the display id. Values of six characters or
        // fewer are returned unchanged, and an unset property gives null.
        if (result.length() > 6) {
          result = result.substring(6);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Checks Build.MANUFACTURER first and then Build.FINGERPRINT, lowercased, skipping empty values.
   */
  public static boolean isOppo() {
    try {
      String manu = Build.MANUFACTURER;
      if (!TextUtils.isEmpty(manu) && manu.toLowerCase().contains("oppo")) {
        return true;
      } else {
        String brand = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
          return true;
        }
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  public static String getOppoRomVersion() {
    return SystemProperties.get("ro.build.version.opporom", "");
  }

  public static String getOppoColorOsVersion() {
    return SystemProperties.get("ro.build.version.opporom");
  }

  /**
   * replaceBlank turns a null description into "", but Build.FINGERPRINT is lowercased directly.
   */
  public static boolean isFlyme() {
    String flymeRom = SystemProperties.get("ro.build.description", null);
    String fringerprint = Build.FINGERPRINT;
    return fringerprint.toLowerCase().contains("flyme") || replaceBlank(flymeRom).toLowerCase().contains("flyme");
  }

  public static boolean hasSmartBar() {
    try {
      // 新型号可用反射调用Build.hasSmartBar()
      Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
      // Reflection finds a static no-argument hasSmartBar on Build where the ROM provides one. Any
      // failure falls through to the fixed device list.
      return ((Boolean) method.invoke(null)).booleanValue();
    } catch (Exception e) {
    }

    // 反射不行就用硬编码
    if (Build.DEVICE.equals("mx2")) {
      return true;
    } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
      return false;
    }
    // Of the device codes checked above, only one returns true; every other device returns false.
    return false;
  }

  public static boolean isTencentOS() {
    String tencentChiefAccount = SystemProperties.get("ro.qrom.build.brand", null);
    // The brand property must equal the short tag exactly after trimming and lowercasing; a
    // substring match is not enough.
    return !TextUtils.isEmpty(tencentChiefAccount) && (tencentChiefAccount.trim().toLowerCase().equals("tos"));
  }

  public static boolean isDaShen() {
    String manu = SystemProperties.get("ro.product.manufacturer", null);
    String brand = SystemProperties.get("ro.build.product", null);
    boolean result = false;
    // Needs both conditions: the manufacturer property contains the vendor string, and
    // ro.build.product equals the fixed product code exactly.
    if (replaceBlank(manu).toLowerCase().contains("yulong")) {
      result = replaceBlank(brand).toLowerCase().equals("8675");
    }
    return result;
  }

  /** 酷派定制系统判斷接口
   */
  public static boolean isCoolpad() {
    String manufacturer = SystemProperties.get("ro.product.manufacturer", null);
    // True if the manufacturer property contains either of the two vendor strings, so it also
    // covers devices that isDaShen accepts.
    return !TextUtils.isEmpty(manufacturer) && (manufacturer.toLowerCase().contains("coolpad") || manufacturer.toLowerCase().contains("yulong"));
  }

  public static String getCoolpadRomVersion() {
    return SystemProperties.get("ro.build.display.id");
  }

  /** 金立定制系统判断接口
   */
  public static boolean isGionee() {
    String model = SystemProperties.get("ro.product.name", null);
    String manufacturer = SystemProperties.get("ro.product.manufacturer", null);
    // Checks ro.product.name and then the manufacturer, both with blanks removed, so unset
    // properties become "" instead of null.
    return replaceBlank(model).toLowerCase().contains("gionee") || replaceBlank(manufacturer).toLowerCase().contains("gionee");
  }

  /**
   * @return Gionee系统版本号
   */
  public static String getGioneeRomVersion() {
    return SystemProperties.get("ro.build.display.id");
  }

  /** 360定制系统判断接口
   */
  public static boolean is360OS() {
    String is360Os = SystemProperties.get("ro.build.uiversion");
    // True only when ro.build.uiversion, trimmed and lowercased, contains the UI tag.
    return !TextUtils.isEmpty(is360Os) && (is360Os.trim().toLowerCase().contains("360ui"));
  }

  public static String get360UIVersion() {
    String versionName = SystemProperties.get("ro.build.uiversion");
    if (versionName != null) {
      try {
        // Keeps the text after the first uppercase "V". Without one, indexOf is -1 and the whole
        // string is returned.
        int idx = versionName.indexOf("V");
        versionName = versionName.substring(idx + 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return versionName;
  }

  public static boolean samsung() {
    boolean bool = false;
    String brand = SystemProperties.get("ro.product.brand", null);
    String manufac = SystemProperties.get("ro.product.manufacturer", null);
    // Accepts a match in either the brand or the manufacturer property, trimmed and lowercased.
    if (!TextUtils.isEmpty(brand) && brand.trim().toLowerCase().contains("samsung")) {
      bool = true;
    } else if ((!TextUtils.isEmpty(manufac)) && (manufac.trim().toLowerCase().contains("samsung"))) {
      bool = true;
    }
    return bool;
  }

  public static boolean isLenovo() {
    String fingerprint = Build.FINGERPRINT;
    // "VIBEUI" is compared case-sensitively in the fingerprint, while the vendor name is compared
    // in lowercase. Further down, the manufacturer is checked, and then
    // ro.build.version.incremental.
    if (!TextUtils.isEmpty(fingerprint) && (fingerprint.contains("VIBEUI") || fingerprint.toLowerCase().contains("lenovo")))
    {
      return true;
    } else {
      String manu = Build.MANUFACTURER;
      if (!TextUtils.isEmpty(manu)) {
        if (manu.toLowerCase().contains("lenovo")) {
          return true;
        }
      }
      String version = SystemProperties.get("ro.build.version.incremental", null);
      if (TextUtils.isEmpty(version)) {
        return false;
      }
      if (version.contains("VIBEUI")) {
        return true;
      }
    }
    return false;
  }

  public static boolean isLetv() {
    // The fingerprint is consulted only when Build.MANUFACTURER is empty. A non-empty manufacturer
    // without the name returns false straight away.
    String manu = Build.MANUFACTURER;
    if (!TextUtils.isEmpty(manu)) {
      if (manu.toLowerCase().contains("letv")) {
        return true;
      }
    } else {
      String fringerprint = Build.FINGERPRINT;
      if (!TextUtils.isEmpty(fringerprint)) {
        if (fringerprint.toLowerCase().contains("letv")) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isZTE() {
    String manu = Build.MANUFACTURER;
    // Either of two lowercase strings in the manufacturer matches. As in isLetv, the fingerprint
    // is used only when the manufacturer is empty.
    if (!TextUtils.isEmpty(manu)) {
      if (manu.toLowerCase().contains("nubia") || manu.toLowerCase().contains("zte")) {
        return true;
      }
    } else {
      String brand = Build.FINGERPRINT;
      if (!TextUtils.isEmpty(brand)) {
        if (brand.toLowerCase().contains("nubia") || brand.toLowerCase().contains("zte")) {
          return true;
        }
      }
    }
    return false;
  }

  @SuppressWarnings("all")
  public static boolean isCurrentLanguageSimpleChinese() {
    // Compares only the language code, so any locale with language "zh" returns true whatever its
    // region or script.
    String lang = Locale.getDefault().getLanguage().trim().toLowerCase();
    if (lang.equals("zh")) {
      return true;
    }
    return false;
  }

  @SuppressWarnings("all")
  public static boolean isInstallUnknownAppsAllowed(Context context) {
    // Reads the legacy INSTALL_NON_MARKET_APPS setting with a default of 0. Any value above 0
    // means allowed, and an exception on the first read returns false.
    boolean result = false;
    int can1 = 0;
    int can2 = 0;

    try {
      can1 = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
      result = can1 > 0;
    } catch (Exception e1) {
      return false;
    }

    if (result) {
      return result;
    }

    try {
      can2 = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
      result = can2 > 0;
    } catch (Exception e1) {
      result = false;
    }

    return result;
  }

  /**
   * 坚果手机
   */
  public static boolean isSmartisanOS() {
    // Case-insensitive exact match against Build.HOST, MANUFACTURER or BRAND.
    return "smartisan".equalsIgnoreCase(Build.HOST) || "smartisan".equalsIgnoreCase(Build.MANUFACTURER) || "smartisan".equalsIgnoreCase(Build.BRAND);
  }

  public static String getSmartisanVersion() {
    String version = SystemProperties.get("ro.smartisan.version");
    if (version != null) {
      try {
        int idx = version.indexOf("-");
        // Keeps the text before the first "-". Without a dash, substring(0, -1) throws, the
        // exception is printed, and the full value is returned.
        version = version.substring(0, idx);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return version;
  }

  /**
   * 判断是否是使用的坚果系统中的坚果桌面
   *
   * @param context
   */
  @SuppressLint("NewApi")
  public static boolean isSmartisanOsWithSmartisanLauncher(Context context) {
    // The launcher_mode global setting defaults to 9 when absent, which is above 0. So on a
    // matching OS with no such setting the method returns true.
    if (context != null) {
      if (isSmartisanOS()) {
        return Settings.Global.getInt(context.getContentResolver(), "launcher_mode", 9) > 0;
      }
    }
    return false;
  }

  /**
   * 判断系统是否支持壁纸滚动效果，有些自定义系统会出现壁纸回滚现象
   */
  public static boolean isSupportWallpaperScroll() {
    // True only when one of the three manufacturer checks matches; all other devices return false.
    boolean result = false;
    if (isMiRom() || isSumsung() || isHuawei()) {
      result = true;
    }
    return result;
  }

  public static int getNumCores() {
    // Private Class to display only CPU devices in the directory listing
    class CpuFilter implements FileFilter {
      @Override
      public boolean accept(File pathname) {
        // Check if filename is "cpu", followed by a single digit
        // number
        if (Pattern.matches("cpu[0-9]", pathname.getName())) {
          // Only a single digit matches, so entries such as cpufreq or cpuidle are excluded, and
          // so is a two-digit name like cpu10.
          return true;
        }
        return false;
      }
    }
    try {
      // Get directory containing CPU info
      File dir = new File("/sys/devices/system/cpu/");
      // Filter to only list the devices we care about
      File[] files = dir.listFiles(new CpuFilter());
      // Return the number of cores (virtual CPU devices)

      if (files != null) {
        // A null listing, meaning the directory is unreadable or missing, and any exception both
        // fall back to 1.
        return files.length;
      } else {
        return 1;
      }
    } catch (Exception e) {
      // Default to return 1 core
      return 1;
    }
  }

  public static boolean isScreenLocked() {
    KeyguardManager keyguard = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
    // Reports the keyguard's restricted-input state; this assumes the KeyguardManager service is
    // available.
    return keyguard.inKeyguardRestrictedInputMode();
  }

  public static boolean isNubia() {
    return replaceBlank(SystemProperties.get("ro.product.manufacturer", "").toLowerCase()).contains("nubia");
  }

  public static String getNubiaRomVersion() {
    String nubiaVersion = SystemProperties.get("ro.build.rom.internal.id", "");
    try {
      // Drops the first character of the internal id. An empty value makes substring(1) throw, and
      // the catch returns "".
      return nubiaVersion.substring(1);
    } catch (Exception e) {
      return nubiaVersion;
    }
  }




  public static boolean isLg() {
    return replaceBlank(SystemProperties.get("ro.product.manufacturer", "").toLowerCase()).contains("lge");
  }

  public static String getLgRomVersion() {
    return SystemProperties.get("ro.lge.lguiversion", "");
  }

  public static String getCommonRomVersion() {
    return SystemProperties.get("ro.build.display.id", "");
  }

  public static boolean isHtc() {
    // replaceBlank maps an unset (null) manufacturer to "", so lowercasing cannot fail here.
    return replaceBlank(SystemProperties.get("ro.product.manufacturer", null)).toLowerCase().contains("htc");
  }

  /**
   * 获取不同ROM描述的口径
   */
  public static String getRomVersion() {
    // The checks run in a fixed order and the first match decides which property is read. A device
    // matching two checks, for example both the manufacturer that isCoolpad accepts and another
    // one, takes the earlier branch, so reordering changes the results.
    String romeVrsionName = "";
    if (isHuawei()) {


      romeVrsionName = SystemProperties.get("ro.build.version.emui", "");
    } else if (DeviceUtils.is360OS()) {
      // The single-argument get has no explicit default, unlike the other branches.
      romeVrsionName = SystemProperties.get("ro.build.uiversion");
    } else if (isCoolpad()) {
      romeVrsionName = SystemProperties.get("ro.build.display.id", "");
    } else if (isGionee()) {
      romeVrsionName = SystemProperties.get("ro.build.display.id", "");
    } else if (isMeizu()) {
      romeVrsionName = SystemProperties.get("ro.build.display.id", "");
    } else if (isMiRom()) {
      romeVrsionName = SystemProperties.get("ro.miui.ui.version.name", "");
    } else if (isOppo()) {
      romeVrsionName = SystemProperties.get("ro.build.version.opporom", "");
    } else if (isVivo()) {
      romeVrsionName = SystemProperties.get("ro.vivo.android.os.build.display.id", "");
    } else if (isSmartisanOS()) {
      romeVrsionName = SystemProperties.get("ro.smartisan.version", "");
    } else if (isSumsung()) {
      romeVrsionName = SystemProperties.get("ro.build.display.id", "");
    } else if (isNubia()) {
      romeVrsionName = SystemProperties.get("ro.build.rom.internal.id", "");
    } else if (isLg()) {
      romeVrsionName = SystemProperties.get("ro.lge.factoryversion", "");
    } else {
      // Devices that match no manufacturer check fall back to the generic display id.
      romeVrsionName = SystemProperties.get("ro.build.display.id", "");
    }
    Logger2.logDebugTagged(TAG, "getRomVersion--- romeVrsionName = " + romeVrsionName);
    return romeVrsionName;
  }

  /**
   * 获取手机卡0和手机卡1的IMEI，比getImei获取IMEI的途径多一个
   */
  public static String[] getImeiFromNative() {
    if (sIMEINative != null) {
      return sIMEINative;
    }
    // From Android Q upward, two empty slots are cached and returned without any permission check
    // or adapter call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      sIMEINative = new String[] { "", "" };
      return sIMEINative;
    }
    int permission = PackageManager.PERMISSION_DENIED;
    try {
      permission = AppContext.getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
    } catch (Exception e) {
    }

    if (permission != PackageManager.PERMISSION_GRANTED) {
      // Without READ_PHONE_STATE it returns null and caches nothing, so a later call can succeed
      // once permission is granted.
      return null;
    }
    try {
      String[] strInfo = null;
      // When isSupportDualSimIMEI is false, the adapter's alternative method is used, and when it
      // is true the normal method is used.
      if (!MobileIssueSettings.isSupportDualSimIMEI) {
        strInfo = KapalaiAdapterUtil.getKAUInstance().getDualSimIMEIInfoMethod(AppContext.getContext());
      } else {
        strInfo = KapalaiAdapterUtil.getKAUInstance().getDualSimIMEIInfoNormalMethod(AppContext.getContext());
      }
      if (strInfo == null || strInfo.length <= 0) {
        sIMEINative = new String[] { "", "" };
        return sIMEINative;
      }
      sIMEINative = new String[] { "", "" };
      // Copies at most two entries, turning null or empty ones into "". For example, {"A", null,
      // "C"} caches {"A", ""}.
      int len = Math.min(2, strInfo.length);

      for (int i = 0; i < len; i++) {
        String strImeis = strInfo[i];
        sIMEINative[i] = TextUtils.isEmpty(strImeis) ? "" : strImeis;
      }
      // The first successful call returns the adapter's own array, which may hold nulls or more
      // than two entries. Later calls return the cached two-slot copy.
      return strInfo;
    } catch (Exception e) {
      sIMEINative = new String[] { "", "" };
      return sIMEINative;
    }
  }

  /**
   * 获取手机卡0和手机卡1的IMSI，比getImsi获取IMSI的途径多一个
   */
  public static String[] getImsiFromNative() {
    if (sIMSINative != null) {
      return sIMSINative;
    }
    // From Android Q upward the result is always two empty strings and is cached right away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      sIMSINative = new String[] { "", "" };
      return sIMSINative;
    }

    if (AppContext.getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
      // A missing permission returns null and leaves the cache unset.
      return null;
    }
    try {
      String[] strInfo = null;
      // The dual-SIM IMEI flag from MobileIssueSettings also selects which IMSI method the adapter
      // uses.
      if (!MobileIssueSettings.isSupportDualSimIMEI) {
        strInfo = KapalaiAdapterUtil.getKAUInstance().getDualSimIMSIInfoMethod(AppContext.getContext());
      } else {
        strInfo = KapalaiAdapterUtil.getKAUInstance().getDualSimIMSIInfoNormalMethod(AppContext.getContext());
      }
      if (strInfo == null || strInfo.length <= 0) {
        sIMSINative = new String[] { "", "" };
        return sIMSINative;
      }
      sIMSINative = new String[] { "", "" };
      // Copies up to two entries with null or empty mapped to "". For example, a one-entry result
      // {"X"} caches {"X", ""}.
      int len = Math.min(2, strInfo.length);

      for (int i = 0; i < len; i++) {
        String strImsis = strInfo[i];
        sIMSINative[i] = TextUtils.isEmpty(strImsis) ? "" : strImsis;
      }
      // As with getImeiFromNative, this first call returns the adapter's raw array, while later
      // calls get the normalized cached copy.
      return strInfo;
    } catch (Exception e) {
      sIMSINative = new String[] { "", "" };
      return sIMSINative;
    }
  }
}
