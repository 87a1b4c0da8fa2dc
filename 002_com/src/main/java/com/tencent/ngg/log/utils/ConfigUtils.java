package com.tencent.ngg.log.utils;

import com.tencent.ngg.log.LogManager;

/**
 * 配置管理
 */
public class ConfigUtils {

  public static final String moduleName = "a";

  /**
   * 写配置 setConfigValue
   *
   * @param module module
   * @param key key
   * @param value value
   * @return boolean
   */
  public static boolean setConfigValue(String module, String key, Object value) {
    // 未初始化时返回 false
    if (LogManager.getCacheStrategy() != null) {
      // Both accessors read LogManager.getCacheStrategy() twice, once for the check and once for
      // the call.
      return LogManager.getCacheStrategy().setValue(module, key, value);
    } else {
      return false;
    }
  }

  /**
   * 读数据, getConfigValue
   *
   * @param module module
   * @param key key
   * @param methodName method name
   * @param defValue def value
   * @return value object
   */
  public static Object getConfigValue(String module, String key, String methodName, Object defValue) {
    // 未初始化时返回 null
    if (LogManager.getCacheStrategy() != null) {
      return LogManager.getCacheStrategy().getValue(module, key, methodName, defValue);
    } else {
      return null;
    }
  }

  /**
   * getBlobValue method
   *
   * @param module module
   * @param key key
   * @param defValue def value
   * @return value
   */
  public static byte[] getBlobValue(String module, String key, byte[] defValue) {
    // The typed getters fall back to defValue both before initialization (null from
    // getConfigValue) and when the stored value has another type. methodName tells the strategy
    // which typed read to perform.
    Object tmpObj = getConfigValue(module, key, "getBlob", defValue);
    if (tmpObj instanceof byte[]) {
      return (byte[]) tmpObj;
    } else {
      return defValue;
    }
  }

  /**
   * getLongValue method
   *
   * @param module module
   * @param key key
   * @param defValue def value
   * @return value
   */
  public static long getLongValue(String module, String key, long defValue) {

    Object tmpObj = getConfigValue(module, key, "getLong", defValue);
    // Only a boxed Long matches; a stored Integer, for example, yields defValue.
    if (tmpObj instanceof Long) {
      return (Long) tmpObj;
    } else {
      return defValue;
    }
  }

  /**
   * getStringValue method
   *
   * @param module module
   * @param key key
   * @param defValue def value
   * @return value
   */
  public static String getStringValue(String module, String key, String defValue) {

    Object tmpObj = getConfigValue(module, key, "getString", defValue);
    if (tmpObj instanceof String) {
      return (String) tmpObj;
    } else {
      return defValue;
    }
  }
}
