/*
 * Maps each binding type to its integer code through toCode, and a null type gives -1.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 设备绑定类型，说明设备是由什么方式绑定的
 */
public enum TVSDeviceBindType {
  SDK_APP, // 用SDK的方式绑定，APP与设备绑定关系
  SDK_SPEAKER, // 用SDK的方式绑定，speaker与设备绑定关系
  TVS_APP, // 用TVS的方式绑定，APP与设备绑定关系
  TVS_SPEAKER; // 用TVS的方式绑定，speaker与设备绑定关系

  public static int toCode(TVSDeviceBindType type) {
    if (type == null)
      return -1;
    switch (type) {
      case SDK_APP:
        return 4;
      case SDK_SPEAKER:
        return 3;
      case TVS_APP:
        return 6;
      case TVS_SPEAKER:
        return 5;
    }
    // All four constants return above and null returns earlier, so none of them reach this line;
    // Java still needs a return after the switch.
    return -1;
  }

}
