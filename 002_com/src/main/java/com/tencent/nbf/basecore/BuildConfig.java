package com.tencent.nbf.basecore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_LOG = false;
  public static final String APPLICATION_ID = "com.tencent.nbf.basecore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int BUILD_NO= 317;
  public static final String VERSION_NAME = "1.0.34";
  public static final int VERSION_CODE = 1355;
  public static final long BUILD_TIMESTAMP = 1635231805624L;
  public static final boolean DEBUGGABLE = false;
  public static final Global.AppStatus BUILD_MODE = Global.AppStatus.OFFICIAL;
  public static final boolean IMEI_CHECK = false;
}
