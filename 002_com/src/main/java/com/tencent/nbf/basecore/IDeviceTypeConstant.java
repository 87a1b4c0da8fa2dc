/*
 * Integer device-type codes whose values equal the numbers in their names; as interface fields
 * they are implicitly public static final.
 */
package com.tencent.nbf.basecore;

/**
 *
 *   设备类型常量
 *
 */
public interface IDeviceTypeConstant {

    int I_DEVICE_TYPE_1001 = 1001;
    int I_DEVICE_TYPE_1002 = 1002;
    int I_DEVICE_TYPE_1003 = 1003;
    int I_DEVICE_TYPE_3004 = 3004;
    int I_DEVICE_TYPE_3005 = 3005;
    int I_DEVICE_TYPE_3006 = 3006;
    int I_DEVICE_TYPE_3007 = 3007;
    int I_DEVICE_TYPE_3008 = 3008;
    int I_DEVICE_TYPE_3009 = 3009;
}
