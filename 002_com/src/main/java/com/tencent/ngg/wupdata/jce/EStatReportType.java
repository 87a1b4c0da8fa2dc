/*
 * Defines a closed set of 23 statistics-report kinds, each pairing a wire integer code with its
 * name, as a type-safe enumeration written without Java enums. Each constant's private constructor
 * stores itself in the static values array at its given index, so once class initialization ends
 * the array holds all 23 in ascending code order. The two convert methods scan that array to map a
 * code or a name back to the shared instance. value() and toString() map an instance back to its
 * code and name.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class EStatReportType
  implements Serializable
{
  /**
   * These int copies of each code are compile-time constants, so unlike the object constants they
   * can be used as switch case labels; each must stay equal to the code passed to the matching
   * object below.
   */
  public static final int _EStatReportType_AVA_AvaBusinessReport = 2000;
  public static final int _EStatReportType_BeaconBusinessReport = 2002;
  public static final int _EStatReportType_Bot_BindDeviceReport = 4001;
  public static final int _EStatReportType_DurationReport = 1;
  public static final int _EStatReportType_EventPush = 5;
  public static final int _EStatReportType_HLConnEvent = 2;
  public static final int _EStatReportType_HLDisconnEvent = 3;
  public static final int _EStatReportType_HLHeartBeat = 6;
  public static final int _EStatReportType_HLReqRspEvent = 4;
  public static final int _EStatReportType_JY_AppStateReport = 1001;
  public static final int _EStatReportType_JY_ExposureClickReport = 1000;
  public static final int _EStatReportType_JY_VideoStateReport = 1002;
  public static final int _EStatReportType_KeepAliveCommand = 12;
  public static final int _EStatReportType_KeepAliveConn = 10;
  public static final int _EStatReportType_KeepAliveDisConn = 11;
  public static final int _EStatReportType_KeepAliveHeartbeat = 14;
  public static final int _EStatReportType_KeepAlivePush = 13;
  public static final int _EStatReportType_RobotBusinessESMsg = 2001;
  public static final int _EStatReportType_Server_BindDeviceReport = 4002;
  public static final int _EStatReportType_StatApiInvoking = 8;
  public static final int _EStatReportType_StatCSChannelData = 7;
  public static final int _EStatReportType_TAIQ_BindDeviceReport = 4000;
  public static final int _EStatReportType_TraceReport = 9;
  // Must be created before the constants below, whose constructors register themselves here
  private static EStatReportType[] values = new EStatReportType[23];
  /**
   * The first argument is the slot in values and runs 0 to 22 with each used once, while the
   * second is the wire code. A new constant needs the array grown to match and an unused index, or
   * it overwrites a slot or overruns the array.
   */
  public static final EStatReportType EStatReportType_AVA_AvaBusinessReport = new EStatReportType(17, 2000, "EStatReportType_AVA_AvaBusinessReport");
  public static final EStatReportType EStatReportType_BeaconBusinessReport = new EStatReportType(19, 2002, "EStatReportType_BeaconBusinessReport");
  public static final EStatReportType EStatReportType_Bot_BindDeviceReport;
  public static final EStatReportType EStatReportType_DurationReport = new EStatReportType(0, 1, "EStatReportType_DurationReport");
  public static final EStatReportType EStatReportType_EventPush = new EStatReportType(4, 5, "EStatReportType_EventPush");
  public static final EStatReportType EStatReportType_HLConnEvent = new EStatReportType(1, 2, "EStatReportType_HLConnEvent");
  public static final EStatReportType EStatReportType_HLDisconnEvent = new EStatReportType(2, 3, "EStatReportType_HLDisconnEvent");
  public static final EStatReportType EStatReportType_HLHeartBeat = new EStatReportType(5, 6, "EStatReportType_HLHeartBeat");
  public static final EStatReportType EStatReportType_HLReqRspEvent = new EStatReportType(3, 4, "EStatReportType_HLReqRspEvent");
  public static final EStatReportType EStatReportType_JY_AppStateReport = new EStatReportType(15, 1001, "EStatReportType_JY_AppStateReport");
  public static final EStatReportType EStatReportType_JY_ExposureClickReport;
  public static final EStatReportType EStatReportType_JY_VideoStateReport = new EStatReportType(16, 1002, "EStatReportType_JY_VideoStateReport");
  public static final EStatReportType EStatReportType_KeepAliveCommand;
  public static final EStatReportType EStatReportType_KeepAliveConn;
  public static final EStatReportType EStatReportType_KeepAliveDisConn = new EStatReportType(10, 11, "EStatReportType_KeepAliveDisConn");
  public static final EStatReportType EStatReportType_KeepAliveHeartbeat = new EStatReportType(13, 14, "EStatReportType_KeepAliveHeartbeat");
  public static final EStatReportType EStatReportType_KeepAlivePush = new EStatReportType(12, 13, "EStatReportType_KeepAlivePush");
  public static final EStatReportType EStatReportType_RobotBusinessESMsg = new EStatReportType(18, 2001, "EStatReportType_RobotBusinessESMsg");
  public static final EStatReportType EStatReportType_Server_BindDeviceReport = new EStatReportType(22, 4002, "EStatReportType_Server_BindDeviceReport");
  public static final EStatReportType EStatReportType_StatApiInvoking = new EStatReportType(7, 8, "EStatReportType_StatApiInvoking");
  public static final EStatReportType EStatReportType_StatCSChannelData = new EStatReportType(6, 7, "EStatReportType_StatCSChannelData");
  public static final EStatReportType EStatReportType_TAIQ_BindDeviceReport = new EStatReportType(20, 4000, "EStatReportType_TAIQ_BindDeviceReport");
  public static final EStatReportType EStatReportType_TraceReport;
  private String name;
  private int value;
  
  /**
   * Static field initializers and this block run in textual order, so these five are registered
   * after the constants initialised in their declarations; since slots are chosen by index, the
   * final array order is unaffected.
   */
  static
  {
    EStatReportType_TraceReport = new EStatReportType(8, 9, "EStatReportType_TraceReport");
    EStatReportType_KeepAliveConn = new EStatReportType(9, 10, "EStatReportType_KeepAliveConn");
    EStatReportType_KeepAliveCommand = new EStatReportType(11, 12, "EStatReportType_KeepAliveCommand");
    EStatReportType_JY_ExposureClickReport = new EStatReportType(14, 1000, "EStatReportType_JY_ExposureClickReport");
    EStatReportType_Bot_BindDeviceReport = new EStatReportType(21, 4001, "EStatReportType_Bot_BindDeviceReport");
  }
  
  /**
   * Private, so the 23 instances made during class initialization are the only ones this class
   * creates; each registers itself by writing this into values[index].
   */
  private EStatReportType(int index, int value, String name)
  {
    this.name = new String();
    this.name = name;
    this.value = value;
    values[index] = this;
  }
  
  /**
   * Linear scan returning the first instance whose code equals value, or null when none does. For
   * example, convert(1001) checks slots 0 to 15 and returns JY_AppStateReport from slot 15, while
   * convert(999) falls through to null.
   */
  public static EStatReportType convert(int value)
  {
    int i = 0;
    while (i < values.length)
    {
      if (values[i].value() == value) {
        return values[i];
      }
      i += 1;
    }
    return null;
  }
  
  /**
   * Matches by exact, case-sensitive equality with the stored name, which lacks the leading
   * underscore of the int constants: "EStatReportType_TraceReport" finds slot 8, while
   * "_EStatReportType_TraceReport" gives null. A null name also gives null, since
   * String.equals(null) is false.
   */
  public static EStatReportType convert(String name)
  {
    int i = 0;
    while (i < values.length)
    {
      if (values[i].toString().equals(name)) {
        return values[i];
      }
      i += 1;
    }
    return null;
  }
  
  public int value()
  {
    return this.value;
  }
  
  @Override
  public String toString()
  {
    return this.name;
  }
}
